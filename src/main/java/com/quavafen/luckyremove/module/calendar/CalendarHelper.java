/*
 * refresh formats today's date and writes it to the cache preferences only when it differs from
 * the stored day, so repeated calls on the same day write nothing.
 */
package com.quavafen.luckyremove.module.calendar;

import android.content.Context;

import com.quavafen.luckyremove.business.utils.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the last calendar day the user had the game in front.
 */
public class CalendarHelper {

    private static final String LAST_ACTIVE_DAY_KEY = "last_active_day";
    private final PreferenceHelper prefs;

    public CalendarHelper(Context context) {
        prefs = PreferenceHelper.getCachePrefs(context);
    }

    public void refresh() {
        // Formatted in the device's default time zone; Locale.US keeps the digits ASCII.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The empty default means the first refresh always writes.
        if (!today.equals(prefs.getString(LAST_ACTIVE_DAY_KEY, ""))) {
            prefs.putString(LAST_ACTIVE_DAY_KEY, today);
            prefs.applyAsync();
        }
    }
}
