/*
 * Forwards a script error's type, message and stack to Bugly's postException under the JavaScript
 * category, with no extra data map.
 */
package org.cocos2dx.javascript;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Reports the game's script errors to Bugly.
 */
public class BuglyReporter {

    /** Bugly's category of JavaScript exceptions. */
    private static final int CATEGORY_JS_EXCEPTION = 5;

    public static void reportJSException(String type, String message, String stack) {
        CrashReport.postException(CATEGORY_JS_EXCEPTION, type, message, stack, null);
    }
}
