/*
 * Two factories each open a named file through the application context. Getters read the file. Put
 * methods stage values in one editor, created on the first put, until applyAsync applies the batch
 * and drops the editor.
 */
package com.quavafen.luckyremove.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file: reads go straight to it, writes gather in one editor until
 * applyAsync.
 */
public class PreferenceHelper {

    private static final String CACHE_PREFS = "cache_prefs";
    private static final String ACCOUNT_PREFS = "account_prefs";

    private final SharedPreferences prefs;
    /**
     * Created lazily by edit(); null means nothing is staged.
     */
    private SharedPreferences.Editor editor;

    private PreferenceHelper(Context context, String name) {
        // The application context keeps the helper from holding on to an Activity.
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new helper. Writes staged on one instance are not seen by another, nor by
     * this instance's own getters, until applied.
     */
    public static PreferenceHelper getCachePrefs(Context context) {
        return new PreferenceHelper(context, CACHE_PREFS);
    }

    public static PreferenceHelper getAccountPrefs(Context context) {
        return new PreferenceHelper(context, ACCOUNT_PREFS);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        edit().putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    /**
     * Without this call, staged writes are lost when the helper is dropped. With nothing staged,
     * the call does nothing.
     */
    public void applyAsync() {
        if (editor != null) {
            editor.apply();
            // Cleared so that the next put starts a fresh batch instead of reusing an editor that
            // was already applied.
            editor = null;
        }
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }
}
