// Stand-in for the ad maker's scene-ad SDK: the mini-game guide overlay (a small placeholder badge; touches pass through).
package com.obraren.sceneadsdk.ad.loader.bqgame;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GameGuideLayout extends FrameLayout {

    public GameGuideLayout(Context context) {
        super(context);
        TextView badge = new TextView(context);
        badge.setText("Games");
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        badge.setPadding(16, 8, 16, 8);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }
}
