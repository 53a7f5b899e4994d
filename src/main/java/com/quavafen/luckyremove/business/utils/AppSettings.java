/*
 * Wraps a private preferences file named app_settings that holds one boolean. Each setter call
 * applies its own edit.
 */
package com.quavafen.luckyremove.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, kept in its preferences.
 */
public class AppSettings {

    private static final String KEY_WALLPAPER_SET = "wallpaper_set";

    private final SharedPreferences preferences;

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /**
     * Whether setting the live wallpaper has already been recorded as a success.
     */
    public boolean isWallpaperSet() {
        // False until setWallpaperSet(true) has been applied.
        return preferences.getBoolean(KEY_WALLPAPER_SET, false);
    }

    public void setWallpaperSet(boolean wallpaperSet) {
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        preferences.edit().putBoolean(KEY_WALLPAPER_SET, wallpaperSet).apply();
    }
}
