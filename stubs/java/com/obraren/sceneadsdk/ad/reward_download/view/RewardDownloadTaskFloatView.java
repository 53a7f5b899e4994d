// Stand-in for the ad maker's scene-ad SDK: the floating download-task view (a small placeholder badge; touches pass through).
package com.obraren.sceneadsdk.ad.reward_download.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RewardDownloadTaskFloatView extends FrameLayout {

    public RewardDownloadTaskFloatView(Context context) {
        super(context);
        TextView badge = new TextView(context);
        badge.setText("Download task");
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        badge.setPadding(16, 8, 16, 8);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }
}
