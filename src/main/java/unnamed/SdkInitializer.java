package unnamed;

import android.app.Application;

import com.quavafen.luckyremove.AppConfig;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPIEmptyImplementation;

/**
 * Starts SensorsData, the analytics SDK that Analytics and the game screen's login hand events to.
 */
public class SdkInitializer {

    /**
     * Once per process: a second start would add another event thread.
     */
    public static void init(Application application) {
        if (!(SensorsDataAPI.sharedInstance() instanceof SensorsDataAPIEmptyImplementation)) {
            return;
        }
        SAConfigOptions options = new SAConfigOptions("https://sensors.api-host.example/sa?project=" + AppConfig.SENSORS_KEY);
        SensorsDataAPI.startWithConfigOptions(application, options);
    }
}
