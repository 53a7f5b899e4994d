/*
 * A singleton that passes every event to SensorsDataAPI.sharedInstance().track. The Map and
 * page/element/content overloads only build a JSONObject first.
 */
package unnamed;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The app's analytics events, one method per argument shape, handed on to the SensorsData SDK
 * (which drops them until the app has started it).
 */
public class Analytics {

    private static final Analytics instance = new Analytics();

    private Analytics() {
    }

    /**
     * The SDK keeps its own context, so the argument is not needed.
     */
    public static Analytics getInstance(Context context) {
        return instance;
    }

    public void trackEvent(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    public void trackEvent(String eventName, Map<String, ?> properties) {
        // Values pass through JSONObject(Map), so a map {position=3, download_ad=true} becomes
        // {"position":3,"download_ad":true}.
        trackEvent(eventName, new JSONObject(properties));
    }

    /**
     * A click on an element of a page (dialog), with the element's content.
     */
    public void trackEvent(String page, String element, String content) {
        JSONObject properties = new JSONObject();
        try {
            // With fixed non-null keys, put cannot throw here, so the event is always sent; a null
            // content is simply left out of the object.
            properties.put("page", page).put("element", element).put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("page_click", properties);
    }
}
