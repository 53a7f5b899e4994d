/*
 * Looks up installed apps through the PackageManager of the given context.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about installed apps.
 */
public class AppInfoUtils {

    /**
     * The label of the app with the given package, or null when it is not installed.
     */
    public static String getAppName(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags 0 asks for no extra metadata; getApplicationLabel gives the package name when
            // the app declares no label.
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
