/*
 * Loads one reward video per call through a single SDK RewardVideo object. When the SDK signals
 * loaded, a wrapper is built, its listener is stored, and a one-item list is delivered with
 * onAdsLoaded. Later play, complete, close and click events pass through videoListener to that
 * stored listener, and are dropped if they arrive before any load completes.
 */
package unnamed;

import android.content.Context;

import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.adbuilder.RewardVideo;
import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.tencent.qqpim.discovery.AdDisplayModel;
import com.to.tosdk.sg_ad.AdModelUtil;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoLoader extends BaseAdLoader<RewardVideoAd> {
    public interface RewardVideoListener extends AdLoadable.AdEventListener {
        void onVideoComplete();
        void onVideoPlay();
        void onClose();
        void onClick();
    }
    /**
     * One video object per loader; a later load reuses it, and the stored listener is replaced by
     * the newest wrapper's.
     */
    private RewardVideo rewardVideo = new RewardVideo();
    private RewardVideoListener listener;
    private RewardVideo.RVListener videoListener = new RewardVideo.RVListener() {
        @Override
        public void onVideoComplete() {
            if (listener != null) {
                listener.onVideoComplete();
            }
        }

        @Override
        public void onVideoPlay() {
            if (listener != null) {
                listener.onVideoPlay();
            }
        }

        @Override
        public void onClose() {
            if (listener != null) {
                listener.onClose();
            }
        }

        @Override
        public void loaded() {
            AdDisplayModel data = AdModelUtil.getVideoDisplayModel(rewardVideo);
            AdInfo lifecycle = new AdInfoImpl(mNativeType, mPosition, mScene);
            // No video display model gives the browse wrapper, otherwise the download wrapper; the
            // same lookup is repeated to set the flag passed to onLoadFinished.
            RewardVideoAd wrapper = data == null ?
                    new RewardVideoAdBrowse(rewardVideo, lifecycle) :
                    new RewardVideoAdDownload(rewardVideo, lifecycle);
            listener = wrapper.getListener();
            List<RewardVideoAd> queue = new ArrayList<>();
            queue.add(wrapper);
            onAdsLoaded(queue);
            onLoadFinished(mScene, AdModelUtil.getVideoDisplayModel(rewardVideo) != null);
        }

        @Override
        public void onAdError(ADError error) {
            onAdsError(error);
        }

        @Override
        public void onClick() {
            if (listener != null) {
                listener.onClick();
            }
        }
    };

    @Override
    protected void load(Context context, List<AdID> idList, AdCallbackHolder.AdLoadCallback<RewardVideoAd> original) {
        // Only the first id is used; an empty list makes get(0) throw IndexOutOfBoundsException.
        rewardVideo.load(videoListener, context.getApplicationContext(), idList.get(0));
    }
}
