/*
 * Wraps a RewardVideo and reads its meta info fresh on every call. It reports itself as not a
 * download ad.
 */
package unnamed;

import com.tencent.ep.shanhuad.adpublic.adbuilder.RewardVideo;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

/**
 * A reward video with nothing to lead to (no display model).
 */
public class RewardVideoAdBrowse extends RewardVideoAdBase {
    public RewardVideoAdBrowse(RewardVideo rewardVideo, AdInfo lifecycle) {
        super(rewardVideo, lifecycle);
    }

    @Override
    public String getTitle() {
        // Falls back to "unknown" while the video has no meta info.
        return getMetaInfo() == null ? "unknown" : getMetaInfo().title;
    }

    @Override
    public AdMetaInfo getMetaInfo() {
        return rewardVideo.getAdMetaInfo();
    }

    @Override
    public boolean isDownloadAd() {
        return false;
    }
}
