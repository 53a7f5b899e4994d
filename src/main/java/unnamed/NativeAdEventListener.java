package unnamed;

/**
 * Hears every ad's events from {@link AdActionDispatcher}; the timestamp is the download id, or 0.
 */
public interface NativeAdEventListener {
    void onProgress(long timestamp, float progress, BaseAd ad);

    void onProgress(long timestamp, BaseAd ad);

    void onDownloadEvent(long timestamp, BaseAd ad);

    void onStatusChanged(long timestamp, BaseAd ad, String pkgName);

    void onExposed(BaseAd ad);

    void onClicked(BaseAd ad);

    void onDownloadStart(BaseAd ad);

    void onDownloadStop(BaseAd ad);
}
