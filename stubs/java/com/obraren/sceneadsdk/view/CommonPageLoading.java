// Stand-in for the ad maker's scene-ad SDK: its page loading indicator.
package com.obraren.sceneadsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CommonPageLoading extends ProgressBar {

    public CommonPageLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
