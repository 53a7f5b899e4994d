/*
 * Finds the current process's name and relaunches the app's launcher activity.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

/**
 * The current process's name, and the app's relaunch through its launcher intent.
 */
public class ProcessHelper {

    /**
     * Matches this pid against the running app processes. When no entry matches or the list is
     * unavailable, it falls back to Application.getProcessName on API 28 and above, and returns
     * null below that.
     */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
    }

    /**
     * Brings the app's task to the front through its launcher activity; the process stays.
     */
    public static void restartApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        // NEW_TASK lets a non-activity context start the activity. CLEAR_TOP closes any activities
        // above the launcher activity when that activity is already in the task. A package with no
        // launch intent leaves everything unchanged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
