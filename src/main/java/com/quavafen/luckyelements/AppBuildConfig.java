/*
 * Holds the fixed build constants of the luckyelements release build, with debug turned off.
 */
package com.quavafen.luckyelements;

public final class AppBuildConfig {
  public static final String APPLICATION_ID = "com.quavafen.luckyelements";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 192;
  public static final String VERSION_NAME = "1.9.2";
  public static final boolean DEBUG = false;
}
