/*
 * Builds one "ad_track" event from three plain values and sends it through Analytics.
 */
package unnamed;

import com.tmsdk.module.coin.TMSDKContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an ad that has done its job (app opened, video watched) with its load's position and
 * scene.
 */
public final class AdTracker {
    private static final AdTracker INSTANCE = new AdTracker();

    private AdTracker() {
    }

    public static AdTracker getInstance() {
        return INSTANCE;
    }

    public void track(int position, int nativeType, boolean isDownloadAd) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("position", position);
        // The native type goes under the key "scene"; the load's scene string is not part of this
        // event.
        properties.put("scene", nativeType);
        properties.put("download_ad", isDownloadAd);
        // Reads TMSDKContext's context, so this needs AdSdkInitializer to have run; Analytics does
        // not use the context.
        Analytics.getInstance(TMSDKContext.getApplicationContext()).trackEvent("ad_track", properties);
    }
}
