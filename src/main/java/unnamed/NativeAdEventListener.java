/*
 * Receives ad events that AdActionDispatcher pushes: download progress and status callbacks, plus
 * plain calls for exposure, click, and download start and stop.
 */
package unnamed;

/**
 * Hears every ad's events from {@link AdActionDispatcher}; downloadId is the download id, or 0.
 */
public interface NativeAdEventListener {
    void onProgress(long downloadId, float progress, BaseAd ad);

    void onProgress(long downloadId, BaseAd ad);

    void onDownloadEvent(long downloadId, BaseAd ad);

    void onStatusChanged(long downloadId, BaseAd ad, String apkPath);

    void onExposed(BaseAd ad);

    void onClicked(BaseAd ad);

    void onDownloadStart(BaseAd ad);

    void onDownloadStop(BaseAd ad);
}
