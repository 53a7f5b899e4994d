/*
 * Keeps the activity channel, the new-version flag and the fake-page flag in one preference store
 * that init opens. init must run before any getter or setter; until then prefs is null and every
 * call throws NullPointerException. Reads fall back to defaults: an empty channel, and true for
 * new version until setNewVersion has stored a value. Each setter puts one key and then calls
 * applyAsync, so a write never waits on the store.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.quavafen.luckyremove.business.utils.PreferenceHelper;

/**
 * The server's activity config (channel, new-version and fake-page flags), kept in the cache
 * prefs opened in init. Until the server has answered, the app counts as a new version, so the
 * game screen asks for the channel.
 */
public class ConfigStore {

    private static final String ACTIVITY_CHANNEL_KEY = "activity_channel";
    private static final String NEW_VERSION_KEY = "is_new_version";
    private static final String FAKE_PAGE_KEY = "is_fake_page";

    private static PreferenceHelper prefs;

    public static void init(Application application) {
        prefs = PreferenceHelper.getCachePrefs(application);
    }

    /**
     * Reads the store opened in init, so a caller whose context is gone still gets the value.
     */
    public static String getActivityChannel(Context context) {
        return prefs.getString(ACTIVITY_CHANNEL_KEY, "");
    }

    public static void setActivityChannel(String activityChannel) {
        prefs.putString(ACTIVITY_CHANNEL_KEY, activityChannel);
        prefs.applyAsync();
    }

    public static boolean isNewVersion() {
        return prefs.getBoolean(NEW_VERSION_KEY, true);
    }

    public static void setNewVersion(boolean newVersion) {
        prefs.putBoolean(NEW_VERSION_KEY, newVersion);
        prefs.applyAsync();
    }

    public static void setFakePage(boolean fakePage) {
        prefs.putBoolean(FAKE_PAGE_KEY, fakePage);
        prefs.applyAsync();
    }
}
