/*
 * Each step method maps the step to a fixed event name, and report sends that name with the ad's
 * native type as the tag. Because report is package-private, AdStatReporter can send its one extra
 * event the same way.
 */
package unnamed;

/**
 * Reports each step of an ad, one event per step.
 */
public final class AdEventLogger {
    private AdEventLogger() {
    }

    public static void onExposed(BaseAd ad) {
        report("ad_show", ad);
    }

    public static void onClicked(BaseAd ad) {
        report("ad_click", ad);
    }

    public static void onDownloadStart(BaseAd ad) {
        report("ad_download_start", ad);
    }

    public static void onDownloadComplete(BaseAd ad) {
        report("ad_download_complete", ad);
    }

    public static void onInstallStart(BaseAd ad) {
        report("ad_install_start", ad);
    }

    public static void onInstalled(BaseAd ad) {
        report("ad_installed", ad);
    }

    public static void onOpened(BaseAd ad) {
        report("ad_opened", ad);
    }

    public static void onVideoComplete(BaseAd ad) {
        report("ad_video_complete", ad);
    }

    public static void onClosed(BaseAd ad) {
        report("ad_close", ad);
    }

    static void report(String event, BaseAd ad) {
        // getStateHolder() must not be null, since the native type is read for every report; the
        // number becomes the tag text, so type 2 gives "2".
        ReportBuilder.create(event).withTag(String.valueOf(ad.getStateHolder().getNativeType())).withAd(ad).send();
    }
}
