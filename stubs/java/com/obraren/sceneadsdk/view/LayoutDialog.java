// Stand-in for the ad maker's scene-ad SDK: a dialog showing one layout.
package com.obraren.sceneadsdk.view;

import android.content.Context;

public class LayoutDialog extends BaseDialog {

    public LayoutDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId, layoutResId);
    }
}
