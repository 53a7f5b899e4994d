// Stand-in for Umeng share's PlatformConfig: takes the WeChat app id and secret (sign-in is the stand-in UMShareAPI's).
package com.umeng.socialize;

public class PlatformConfig {

    /**
     * Empty here; Umeng's keeps these for WeChat sign-in.
     */
    public static void setWeixin(String appId, String appSecret) {
    }
}
