/*
 * Sends channel and click events straight to the analytics SDKs.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistics calls that need no context: the activity channel, sent with every later event, and
 * a click on a page's element.
 */
public class StatisticsHelper {

    /**
     * The channel becomes a SensorsData super property, so it goes with every later event until it
     * is replaced. A JSON error is only printed.
     */
    public static void updateChannel(String channel) {
        try {
            SensorsDataAPI.sharedInstance().registerSuperProperties(new JSONObject().put("activity_channel", channel));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the page and element with an empty third value, through an Analytics instance obtained
     * with a null context.
     */
    public static void trackEvent(String page, String element) {
        Analytics.getInstance(null).trackEvent(page, element, "");
    }
}
