// Stand-in for the ToSdk base library (com.to.base.common): a tagged log.
package com.to.base.common;

import android.util.Log;

import java.util.Arrays;

public class LogUtil {

    public static void debug(String tag, String message, Object... parts) {
        Log.d(tag, parts.length == 0 ? message : message + " " + Arrays.toString(parts));
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
