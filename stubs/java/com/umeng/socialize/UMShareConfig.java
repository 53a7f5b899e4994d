// Stand-in for Umeng share's UMShareConfig: the share settings the app gives.
package com.umeng.socialize;

public class UMShareConfig {

    /**
     * Sets nothing, unlike Umeng's.
     */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        return this;
    }
}
