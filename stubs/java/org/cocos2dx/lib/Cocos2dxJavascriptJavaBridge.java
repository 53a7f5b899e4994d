// Stand-in for the Cocos engine's Java-to-script bridge: no script engine runs; each script handed to it is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /**
     * Logs only; the engine runs the script.
     */
    public static int evalString(String script) {
        Log.i(TAG, script);
        return 0;
    }
}
