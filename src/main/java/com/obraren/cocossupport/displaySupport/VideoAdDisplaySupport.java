/*
 * Uses the same map of workers keyed by adId as the feed support, but with no container: workers
 * get null params, and show is posted to the UI thread as it is. loadAd must come before showAd
 * for the same adId. destroy releases every worker and empties the map, so later showAd calls do
 * nothing.
 */
package com.obraren.cocossupport.displaySupport;

import android.app.Activity;

import com.obraren.sceneadsdk.core.AdWorker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Video (reward) ads the game asks for. Each call names its ad by the key "adId".
 */
public class VideoAdDisplaySupport {

    private final Activity activity;
    private final Map<String, AdWorker> adWorkers = new HashMap<>();

    public VideoAdDisplaySupport(Activity activity) {
        this.activity = activity;
    }

    public void loadAd(JSONObject config, AdDisplayCallback callback) throws JSONException {
        String adId = config.getString("adId");
        AdWorker adWorker = new AdWorker(activity, adId, null, new AdEventReporter(adId, callback));
        // Replacing an entry destroys the earlier worker for that adId on the UI thread before the
        // new one loads.
        AdWorker previous = adWorkers.put(adId, adWorker);
        activity.runOnUiThread(() -> {
            if (previous != null) {
                previous.destroy();
            }
            adWorker.load();
        });
    }

    /** Plays the loaded ad; an ad that was not loaded is not played. */
    public void showAd(JSONObject config) throws JSONException {
        AdWorker adWorker = adWorkers.get(config.getString("adId"));
        if (adWorker != null) {
            activity.runOnUiThread(adWorker::show);
        }
    }

    public void destroy() {
        for (AdWorker adWorker : adWorkers.values()) {
            adWorker.destroy();
        }
        adWorkers.clear();
    }
}
