// Stand-in for the Shanhu ad SDK (com.tencent.ep.shanhuad): the screen a reward video plays on.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RewardVideoActivity extends Activity {

    private RewardVideo video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = RewardVideo.showing;
        TextView view = new TextView(this);
        view.setText(video.getAdMetaInfo().title);
        view.setOnClickListener(v -> video.listener.onClick());
        setContentView(view);
        video.listener.onVideoPlay();
        video.listener.onVideoComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        video.listener.onClose();
    }
}
