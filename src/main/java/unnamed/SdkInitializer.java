/*
 * Sends Bugly's crash uploads to the overriding API base when that system property is set. It then
 * starts SensorsData with the configured project key.
 */
package unnamed;

import android.app.Application;

import com.obraren.sceneadsdk.net.NetRequest;
import com.quavafen.luckyremove.AppConfig;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPIEmptyImplementation;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Starts SensorsData, the analytics SDK that Analytics and the game screen's login hand events to. Where the
 * backend setting points the app at another server, Bugly's crash uploads go there too.
 */
public class SdkInitializer {

    /**
     * Once per process: a second start would add another event thread.
     */
    public static void init(Application application) {
        String apiBase = System.getProperty(NetRequest.API_BASE_PROPERTY);
        // The crash server is set on every call, before the started check, so it follows the
        // property even when SensorsData is already running.
        if (apiBase != null) {
            CrashReport.setServerUrl(apiBase + "/rqd/async");
        }
        // Before SensorsData starts, sharedInstance returns the empty implementation. Any other
        // instance means SensorsData already runs, so the start is skipped.
        if (!(SensorsDataAPI.sharedInstance() instanceof SensorsDataAPIEmptyImplementation)) {
            return;
        }
        SAConfigOptions options = new SAConfigOptions("https://sensors.api-host.example/sa?project=" + AppConfig.SENSORS_KEY);
        SensorsDataAPI.startWithConfigOptions(application, options);
    }
}
