package unnamed;

import com.tencent.ep.shanhuad.adpublic.adbuilder.RewardVideo;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

/**
 * A reward video that leads to an app or page of its own (it has a display model).
 */
public class RewardVideoAdDownload extends RewardVideoAdBase {
    public RewardVideoAdDownload(RewardVideo rewardVideo, AdInfo lifecycle) {
        super(rewardVideo, lifecycle);
    }

    @Override
    public String getTitle() {
        return getMetaInfo() == null ? "unknown" : getMetaInfo().title;
    }

    @Override
    public AdMetaInfo getMetaInfo() {
        return rewardVideo.getAdMetaInfo();
    }

    @Override
    public boolean isDownloadAd() {
        return true;
    }
}
