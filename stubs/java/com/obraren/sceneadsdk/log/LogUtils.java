// Stand-in for the ad maker's scene-ad SDK: its logger, handing on to android.util.Log.
package com.obraren.sceneadsdk.log;

import android.util.Log;

public final class LogUtils {

    private static final String DEFAULT_TAG = "SceneAdSdk";

    public static void logv(String tag, String message) {
        Log.v(tagOf(tag), String.valueOf(message));
    }

    public static void logi(String tag, String message) {
        Log.i(tagOf(tag), String.valueOf(message));
    }

    public static void logw(String tag, String message) {
        Log.w(tagOf(tag), String.valueOf(message));
    }

    public static void loge(String tag, String message) {
        Log.e(tagOf(tag), String.valueOf(message));
    }

    public static void loge(String tag, Throwable error) {
        Log.e(tagOf(tag), String.valueOf(error), error);
    }

    private static String tagOf(String tag) {
        return tag != null ? tag : DEFAULT_TAG;
    }
}
