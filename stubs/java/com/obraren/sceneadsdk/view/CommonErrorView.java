// Stand-in for the ad maker's scene-ad SDK: the "page failed" view with a refresh button.
package com.obraren.sceneadsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonErrorView extends LinearLayout {

    private final Button refreshButton;

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText("Network error");
        addView(message);
        refreshButton = new Button(context);
        refreshButton.setText("Refresh");
        addView(refreshButton);
    }

    /** The SDK's own spelling. */
    public void setRefrshBtClickListner(OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }
}
