/*
 * Writes the token under KEY_TOKEN into the account prefs, not the cache prefs, and applies the
 * change asynchronously.
 */
package unnamed;

import android.content.Context;

import com.quavafen.luckyremove.business.utils.PreferenceHelper;

/**
 * The signed-in user's session token, kept in the account preferences ("" when signed out).
 */
public class UserSession {

    public static final String KEY_TOKEN = "token";

    public static void saveToken(Context context, String token) {
        PreferenceHelper prefs = PreferenceHelper.getAccountPrefs(context);
        prefs.putString(KEY_TOKEN, token);
        prefs.applyAsync();
    }
}
