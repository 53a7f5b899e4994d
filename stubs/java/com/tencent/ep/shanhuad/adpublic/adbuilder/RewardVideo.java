// Stand-in for the Shanhu ad SDK (com.tencent.ep.shanhuad): a reward video.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

/**
 * Loads the ad {@link AdID} describes; showAD opens {@link RewardVideoActivity}, where the video
 * plays through at once, a click on it is the ad's click and leaving it closes the ad.
 */
public class RewardVideo {

    public interface RVListener {
        void onVideoComplete();

        void onVideoPlay();

        void onClose();

        void loaded();

        void onAdError(ADError error);

        void onClick();
    }

    static RewardVideo showing;
    RVListener listener;
    private Context context;
    private AdMetaInfo adMetaInfo;

    public void load(final RVListener listener, Context context, final AdID id) {
        this.listener = listener;
        this.context = context;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id.adPosId <= 0) {
                listener.onAdError(new ADError(-1, "invalid ad position " + id.adPosId));
            } else {
                adMetaInfo = ADDownLoad.serve(id, null);
                listener.loaded();
            }
        });
    }

    /**
     * The loaded ad's data; null before it has loaded.
     */
    public AdMetaInfo getAdMetaInfo() {
        return adMetaInfo;
    }

    public void showAD() {
        showing = this;
        context.startActivity(new Intent(context, RewardVideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
