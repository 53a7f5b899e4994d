/*
 * Holds the release build's constants: identity and version, channel, and the keys for the SDKs it
 * starts. StepGiftApplication.initSdks copies part of these into ChannelConfig before onCreate.
 * DefaultApplicationInitializer reads others directly.
 */
package com.quavafen.luckyremove;

public final class AppConfig {
  /**
   * Differs from this class's package. The permission names in PermissionConfig embed this value.
   */
  public static final String APPLICATION_ID = "com.quavafen.eliminatestars";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "eliminatestars";
  public static final int VERSION_CODE = 192;
  public static final String VERSION_NAME = "1.9.2";
  /**
   * initSdks copies this and the secret into ChannelConfig, where WXEntryActivity and
   * MainProcessApplicationInitializer read them.
   */
  public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
  public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
  public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
  public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";
  public static final String PUSH_APP_ID_A = "YOUR_APP_ID_A";
  public static final String PUSH_APP_ID_G = "YOUR_APP_ID_G";
  public static final String SIGNING_HASH = "YOUR_SIGNING_HASH";
  public static final String PUSH_APP_KEY_O = "YOUR_APP_KEY_O";
  public static final String OPTIONAL_KEY_U = "";
  public static final String OPTIONAL_KEY_X = "";
  /**
   * DefaultApplicationInitializer passes this to BuildUtils.setDebug and ChannelStore.init, so it
   * also drives the Bugly debug flag.
   */
  public static final boolean DEBUG = false;
  /**
   * Passed to UMConfigure.init together with the channel from ChannelUtils.
   */
  public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
  public static final boolean LOG_ENABLED = false;
  public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
  public static final String SENSORS_KEY = "YOUR_SENSORS_KEY";
  public static final String PUSH_APP_ID_J = "YOUR_APP_ID_J";
  /**
   * A boxed Integer, passed as-is to ChannelConfig.setSdkVersionCode.
   */
  public static final Integer SDK_VERSION_CODE = 2480000;
  public static final String PUSH_APP_ID_L = "YOUR_APP_ID_L";
  public static final String PUSH_APP_ID_M = "YOUR_APP_ID_M";
  public static final String PUSH_APP_ID_N = "YOUR_APP_ID_N";
  public static final String PUSH_APP_ID_P = "YOUR_APP_ID_P";
  public static final String PUSH_APP_KEY_Q = "YOUR_APP_KEY_Q";
  public static final String PUSH_APP_ID_R = "YOUR_APP_ID_R";
  public static final String PUSH_APP_KEY_S = "YOUR_APP_KEY_S";
  public static final String OPTIONAL_KEY_T = "";
  /**
   * Kept as a string and handed to ChannelConfig.setChannelId first in initSdks.
   */
  public static final String CHANNEL_ID = "18510";
  public static final String OPTIONAL_KEY_W = "";
  public static final String OPTIONAL_KEY_Y = "";
  public static final String OPTIONAL_KEY_Z = "";
}
