/*
 * Keeps RewardVideoAdBrowse's meta info and title handling and only reports itself as a download
 * ad, which ReportBuilder records under download_ad.
 */
package unnamed;

import com.tencent.ep.shanhuad.adpublic.adbuilder.RewardVideo;

/**
 * A reward video that leads to an app or page of its own (it has a display model).
 */
public class RewardVideoAdDownload extends RewardVideoAdBrowse {
    public RewardVideoAdDownload(RewardVideo rewardVideo, AdInfo lifecycle) {
        super(rewardVideo, lifecycle);
    }

    @Override
    public boolean isDownloadAd() {
        return true;
    }
}
