// Stand-in for the ToSdk base library (com.to.base.common): a log that takes any number of parts.
package com.to.base.common;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class LogUtils {

    private static final String TAG = "ToSdk";

    public static void i(Object... parts) {
        Log.i(TAG, TextUtils.join(" ", Arrays.asList(parts)));
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
