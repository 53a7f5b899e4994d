/*
 * Sends "ad_click_downloaded" through AdEventLogger.report, so it carries the ad's native type as
 * its tag like every other step.
 */
package unnamed;

/**
 * The one report of the SDK-downloaded ads that {@link AdEventLogger} has no step for.
 */
public final class AdStatReporter {
    private AdStatReporter() {
    }

    public static void reportClickDownloaded(BaseAd ad) {
        AdEventLogger.report("ad_click_downloaded", ad);
    }
}
