/*
 * Keeps one AdWorker per game adId for feed ads that all draw into one shared container. loadAd
 * creates and registers a worker, showAd and hideAd look it up by adId, and destroy releases every
 * worker. Each touch of a worker or of the container is posted with runOnUiThread, while the map
 * itself changes on the calling thread.
 */
package com.obraren.cocossupport.displaySupport;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Feed ads the game asks for, shown in the page's ad container. Each call names its ad by the key "adId".
 */
public class FeedAdDisplaySupport {

    private final ViewGroup container;
    private final Activity activity;
    private final Map<String, AdWorker> adWorkers = new HashMap<>();

    public FeedAdDisplaySupport(ViewGroup container, Activity activity) {
        this.container = container;
        this.activity = activity;
    }

    public void loadAd(JSONObject config, AdDisplayCallback callback) throws JSONException {
        String adId = config.getString("adId");
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        AdWorker adWorker = new AdWorker(activity, adId, params, new AdEventReporter(adId, callback));
        // A second load for the same adId replaces the map entry at once, and the old worker is
        // destroyed on the UI thread before the new one loads, so at most one worker per adId
        // stays live.
        AdWorker previous = adWorkers.put(adId, adWorker);
        activity.runOnUiThread(() -> {
            if (previous != null) {
                previous.destroy();
            }
            adWorker.load();
        });
    }

    /** Shows the loaded ad; an ad that was not loaded is not shown. */
    public void showAd(JSONObject config) throws JSONException {
        AdWorker adWorker = adWorkers.get(config.getString("adId"));
        if (adWorker != null) {
            activity.runOnUiThread(() -> {
                container.setVisibility(View.VISIBLE);
                adWorker.show();
            });
        }
    }

    public void hideAd(JSONObject config) throws JSONException {
        // The container is shared, so hiding any known adId hides every feed ad shown in it; an
        // unknown adId changes nothing.
        if (adWorkers.containsKey(config.getString("adId"))) {
            activity.runOnUiThread(() -> container.setVisibility(View.GONE));
        }
    }

    public void destroy() {
        for (AdWorker adWorker : adWorkers.values()) {
            adWorker.destroy();
        }
        adWorkers.clear();
    }
}
