// Stand-in for the ad maker's scene-ad SDK: shows and hides views.
package com.obraren.sceneadsdk.util;

import android.view.View;

public final class ViewUtils {

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
