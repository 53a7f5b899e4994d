/*
 * A thin wrapper: the whole restart is ProcessHelper.restartApp with the same context and package
 * name.
 */
package unnamed;

import android.content.Context;

/**
 * Starts the app again from the background (the pull-back).
 */
public class AppRelauncher {

    public static void startApp(Context context, String packageName) {
        ProcessHelper.restartApp(context, packageName);
    }
}
