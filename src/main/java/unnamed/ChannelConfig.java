/*
 * Plain static fields with setters that do no checking. Every field keeps its default until its
 * setter runs, so code that reads these must run after start-up has filled them.
 */
package unnamed;

/**
 * Channel, vendor and push keys, filled from AppConfig in attachBaseContext.
 */
public class ChannelConfig {

    /**
     * Public and non-final, so it can be assigned directly as well as through setChannelId;
     * BuildUtils.getProductId, ChannelStore and ChannelUtils read it.
     */
    public static String CHANNEL;
    public static String xiaomiAppId;
    public static String xiaomiAppKey;
    public static int appIcon;
    public static String weixinAppId;
    public static String weixinAppSecret;
    public static String extraKeyF;
    public static String extraKeyG;
    public static String pushAppId;
    public static String pushAppKey;
    /**
     * A boxed Integer, so unlike appIcon, which defaults to 0, it stays null until it is set.
     */
    public static Integer sdkVersionCode;

    public static void setChannelId(String channelId) {
        CHANNEL = channelId;
    }

    public static void setXiaomiAppId(String appId) {
        xiaomiAppId = appId;
    }

    public static void setXiaomiAppKey(String appKey) {
        xiaomiAppKey = appKey;
    }

    public static void setAppIcon(int iconRes) {
        appIcon = iconRes;
    }

    public static void setWeixinAppId(String appId) {
        weixinAppId = appId;
    }

    public static void setWeixinAppSecret(String appSecret) {
        weixinAppSecret = appSecret;
    }

    public static void setExtraKeyF(String key) {
        extraKeyF = key;
    }

    public static void setExtraKeyG(String key) {
        extraKeyG = key;
    }

    public static void setPushAppId(String appId) {
        pushAppId = appId;
    }

    public static void setPushAppKey(String appKey) {
        pushAppKey = appKey;
    }

    public static void setSdkVersionCode(Integer versionCode) {
        sdkVersionCode = versionCode;
    }
}
