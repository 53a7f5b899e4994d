/*
 * Reads the key that ChannelStore writes; until that key is written, the current build's
 * ChannelConfig.CHANNEL is the default.
 */
package unnamed;

import android.content.Context;

import com.quavafen.luckyremove.business.utils.PreferenceHelper;

/**
 * The channel reported to Umeng and Bugly: the install channel once ChannelStore has kept it,
 * else this build's channel.
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        return PreferenceHelper.getCachePrefs(context).getString(ChannelStore.INSTALL_CHANNEL_KEY, ChannelConfig.CHANNEL);
    }

    public static String getUmengChannel(Context context) {
        // Gives the same value as getChannel.
        return getChannel(context);
    }
}
