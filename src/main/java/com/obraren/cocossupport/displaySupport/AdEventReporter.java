/*
 * Turns the ad SDK's listener callbacks into the game's JSON event stream. Each overridden
 * callback calls report with its own name as the status. report builds one JSON object for that
 * event and hands its text to the AdDisplayCallback. One reporter is made for each AdWorker, so
 * adId ties every event to the ad that raised it.
 */
package com.obraren.cocossupport.displaySupport;

import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands each event of one ad on to the game's callback.
 */
class AdEventReporter extends SimpleAdListener {

    private final String adId;
    private final AdDisplayCallback callback;

    AdEventReporter(String adId, AdDisplayCallback callback) {
        this.adId = adId;
        this.callback = callback;
    }

    private void report(String status, String message) {
        JSONObject event = new JSONObject();
        try {
            // putOpt skips a null message, so only onAdFailed events carry a message key; a
            // failure of ad "a1" with "no fill" gives the keys adId "a1", status "onAdFailed" and
            // message "no fill".
            event.put("adId", adId).put("status", status).putOpt("message", message);
        } catch (JSONException e) {
            // keys and values are never null or non-finite
        }
        callback.onAdEvent(event.toString());
    }

    @Override
    public void onAdLoaded() {
        report("onAdLoaded", null);
    }

    @Override
    public void onAdFailed(String message) {
        report("onAdFailed", message);
    }

    @Override
    public void onAdClicked() {
        report("onAdClicked", null);
    }

    @Override
    public void onAdShowed() {
        report("onAdShowed", null);
    }

    @Override
    public void onAdShowFailed() {
        report("onAdShowFailed", null);
    }

    @Override
    public void onAdClosed() {
        report("onAdClosed", null);
    }

    @Override
    public void onVideoFinish() {
        report("onVideoFinish", null);
    }

    @Override
    public void onStimulateSuccess() {
        report("onStimulateSuccess", null);
    }

    @Override
    public void onRewardFinish() {
        report("onRewardFinish", null);
    }
}
