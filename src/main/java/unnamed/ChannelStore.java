/*
 * Writes ChannelConfig.CHANNEL under INSTALL_CHANNEL_KEY in the cache preferences, but only while
 * that key is still empty.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.quavafen.luckyremove.business.utils.PreferenceHelper;

/**
 * Keeps the channel the app was first installed from: later updates from another channel do not
 * change it.
 */
public class ChannelStore {

    static final String INSTALL_CHANNEL_KEY = "install_channel";

    public static void init(Application application, boolean debug) {
        PreferenceHelper prefs = PreferenceHelper.getCachePrefs(application);
        // An empty or absent value counts as unset, so only a start that finds it empty writes the
        // current build's channel; later builds keep the first one.
        if (TextUtils.isEmpty(prefs.getString(INSTALL_CHANNEL_KEY, ""))) {
            prefs.putString(INSTALL_CHANNEL_KEY, ChannelConfig.CHANNEL);
            prefs.applyAsync();
        }
    }
}
