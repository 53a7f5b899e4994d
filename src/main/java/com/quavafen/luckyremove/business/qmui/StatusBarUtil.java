/*
 * Reads the top safe inset of the display cutout from the activity's root window insets. These
 * exist only from Android P, and only once the decor view is attached.
 */
package com.quavafen.luckyremove.business.qmui;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Status bar measures.
 */
public class StatusBarUtil {

    /** The height of the screen's notch (display cutout) at the top, 0 when there is none or it is not known yet. */
    public static int getNotchHeight(Activity activity) {
        // Below API 28 the cutout API does not exist, so 0 is returned before it is touched.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Null insets mean the view is not attached yet; that case also gives 0.
        DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
        return cutout != null ? cutout.getSafeInsetTop() : 0;
    }
}
