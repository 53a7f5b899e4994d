/*
 * getStateHolder must not return null, because the reporters and the dispatcher read it without a
 * check.
 */
package unnamed;

/**
 * What the registries, the dispatcher and the ad managers need of an ad. Every {@link Ad} is one.
 */
public interface BaseAd {
    String getAdId();

    AdInfo getStateHolder();

    boolean isDownloadAd();
}
