/*
 * A static fan-out with no per-ad routing: each event method calls the matching method on every
 * registered listener, in registration order. Install and open have no methods of their own on the
 * listener; both arrive as onStatusChanged, with the id and path read from the ad. A finished
 * download arrives as a stop followed by a status change.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every ad's events to every listener; listeners pick their own ad. A state step (downloaded,
 * installed, opened) reaches them as a status change, with the ad's state holder telling the step.
 */
public final class AdActionDispatcher {
    /**
     * Copy-on-write, so a listener may add or remove listeners while an event is being delivered;
     * each loop sees the list as it was when the loop began.
     */
    private static final List<NativeAdEventListener> listeners = new CopyOnWriteArrayList<>();

    private AdActionDispatcher() {
    }

    public static void addListener(NativeAdEventListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(NativeAdEventListener listener) {
        listeners.remove(listener);
    }

    public static void onExposed(BaseAd ad) {
        for (NativeAdEventListener listener : listeners) {
            listener.onExposed(ad);
        }
    }

    public static void onClicked(BaseAd ad) {
        for (NativeAdEventListener listener : listeners) {
            listener.onClicked(ad);
        }
    }

    public static void onDownloadStarted(long downloadId, BaseAd ad) {
        for (NativeAdEventListener listener : listeners) {
            listener.onDownloadStart(ad);
        }
    }

    public static void dispatchProgress(long downloadId, float progress, BaseAd ad) {
        for (NativeAdEventListener listener : listeners) {
            listener.onProgress(downloadId, progress, ad);
        }
    }

    public static void onDownloadFinished(long downloadId, BaseAd ad, String path) {
        for (NativeAdEventListener listener : listeners) {
            // Each listener gets both calls, the stop and then the status change carrying the
            // path, before the next listener is reached.
            listener.onDownloadStop(ad);
            listener.onStatusChanged(downloadId, ad, path);
        }
    }

    public static void dispatchDownloadEvent(long downloadId, BaseAd ad) {
        for (NativeAdEventListener listener : listeners) {
            listener.onDownloadEvent(downloadId, ad);
        }
    }

    public static void onInstalled(BaseAd ad) {
        onStatusChanged(ad);
    }

    public static void onOpened(BaseAd ad) {
        onStatusChanged(ad);
    }

    private static void onStatusChanged(BaseAd ad) {
        for (NativeAdEventListener listener : listeners) {
            // The download id and apk path come from the ad's state holder rather than from the
            // caller, so they are whatever the holder holds at this moment.
            listener.onStatusChanged(ad.getStateHolder().getDownloadId(), ad, ad.getStateHolder().getApkPath());
        }
    }
}
