// Stand-in for the ad maker's scene-ad SDK: shows a short transition while a video ad worker loads and plays, then reports the dismissal.
package com.obraren.sceneadsdk.video_ad_transition;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.obraren.sceneadsdk.core.AdWorker;

public class CommonVideoAdTransitionController {

    private final AdWorker adWorker;

    private CommonVideoAdTransitionController(AdWorker adWorker) {
        this.adWorker = adWorker;
    }

    /** The transition shows over a live activity; the worker is loaded and its loaded ad shown in any case. */
    public void showTransitionIfNeed(Context context, DialogInterface.OnDismissListener onDismissListener) {
        Dialog transition = new Dialog(context);
        TextView label = new TextView(context);
        label.setText("Video ad");
        transition.setContentView(label);
        transition.setOnDismissListener(onDismissListener);
        boolean hostAlive = context instanceof Activity && !((Activity) context).isFinishing();
        if (hostAlive) {
            transition.show();
        }
        if (adWorker != null) {
            adWorker.load();
            adWorker.show();
        }
        if (hostAlive) {
            transition.dismiss();
        } else if (onDismissListener != null) {
            onDismissListener.onDismiss(transition);
        }
    }

    public static class CommonVideoAdTransitionBuilder {

        private AdWorker adWorker;

        public CommonVideoAdTransitionBuilder setAdWorker(AdWorker adWorker) {
            this.adWorker = adWorker;
            return this;
        }

        public CommonVideoAdTransitionController build() {
            return new CommonVideoAdTransitionController(adWorker);
        }
    }
}
