/*
 * One boolean in the shared cache preferences. Each setFinished stages the value and applies it at
 * once, so nothing waits in the helper's batch.
 */
package com.quavafen.luckyremove.module.lucky;

import android.content.Context;

import com.quavafen.luckyremove.business.utils.PreferenceHelper;

/**
 * Whether the server has answered the pull-back question; kept across starts.
 */
public class PullbackState {

    private static final String FINISHED_KEY = "pullback_finished";
    private final PreferenceHelper prefs;

    public PullbackState(Context context) {
        prefs = PreferenceHelper.getCachePrefs(context);
    }

    public boolean isFinished() {
        // False until setFinished(true) has been applied.
        return prefs.getBoolean(FINISHED_KEY, false);
    }

    public void setFinished(boolean finished) {
        prefs.putBoolean(FINISHED_KEY, finished);
        prefs.applyAsync();
    }
}
