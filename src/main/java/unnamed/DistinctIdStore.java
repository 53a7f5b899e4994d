/*
 * Writes the server-given distinct id into the cache prefs under its key, replacing any earlier
 * id, and applies the change asynchronously.
 */
package unnamed;

import android.content.Context;

import com.quavafen.luckyremove.business.utils.PreferenceHelper;

/**
 * The analytics distinct id the server gave this user.
 */
public class DistinctIdStore {

    private static final String DISTINCT_ID_KEY = "sensors_distinct_id";

    public static void save(Context context, String distinctId) {
        PreferenceHelper prefs = PreferenceHelper.getCachePrefs(context);
        prefs.putString(DISTINCT_ID_KEY, distinctId);
        prefs.applyAsync();
    }
}
