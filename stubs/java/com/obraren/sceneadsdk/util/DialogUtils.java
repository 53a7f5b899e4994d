// Stand-in for the ad maker's scene-ad SDK: builds its loading dialog.
package com.obraren.sceneadsdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public final class DialogUtils {

    /** A spinner that the user cannot dismiss. */
    public static AlertDialog createLoadingDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setView(new ProgressBar(context))
                .setCancelable(false)
                .create();
    }
}
