// Stand-in for Umeng analytics' MobclickAgent (analytics service): page visits are only logged when Umeng's log is on.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class MobclickAgent {

    /**
     * Only logs, and only when UMConfigure's log is on; Umeng's MobclickAgent records the session
     * for its analytics.
     */
    public static void onResume(Context context) {
        if (UMConfigure.isDebugLog()) {
            Log.i("MobclickAgent", "resume " + context.getClass().getName());
        }
    }

    public static void onPause(Context context) {
        if (UMConfigure.isDebugLog()) {
            Log.i("MobclickAgent", "pause " + context.getClass().getName());
        }
    }
}
