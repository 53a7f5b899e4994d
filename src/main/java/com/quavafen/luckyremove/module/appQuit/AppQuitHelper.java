/*
 * Static timing shared by two calls. Returning to the app stamps the time, and leaving reports the
 * elapsed whole seconds, then clears the stamp.
 */
package com.quavafen.luckyremove.module.appQuit;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;

/**
 * Reports how long each visit to the app lasted: "app_quit" with the whole seconds between coming
 * to the front and leaving.
 */
public class AppQuitHelper {

    /**
     * 0 means no visit is open, so a leave without a prior return reports nothing.
     */
    private static long enterTime;

    public static void onBackToApp(Activity activity) {
        enterTime = System.currentTimeMillis();
    }

    public static void onLeaveApp(Activity activity) {
        if (enterTime == 0) {
            return;
        }
        // Integer division drops the remainder; for example 5999 ms reports 5 seconds.
        long durationSeconds = (System.currentTimeMillis() - enterTime) / 1000;
        // Cleared before reporting, so a second leave for the same visit is ignored.
        enterTime = 0;
        try {
            Analytics.getInstance(activity).trackEvent("app_quit", new JSONObject().put("app_duration", durationSeconds));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
