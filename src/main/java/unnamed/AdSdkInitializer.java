/*
 * Runs at start-up. TMSDKContext is initialised first, and its application context is what
 * AdTracker later hands to Analytics.
 */
package unnamed;

import android.app.Application;

import com.tmsdk.module.coin.TMSDKContext;

/**
 * Starts the ad SDKs the app's own ad classes wrap: TMSDK's context, then the download manager of
 * the app-download ads.
 */
public class AdSdkInitializer {

    public static void init(Application application) {
        TMSDKContext.init(application);
        DownloadAdManager.getInstance().init(application);
    }
}
