// Stand-in for the ToSdk ad SDK (com.to.tosdk): what an ad leads to, and how its click is handled.
package com.to.tosdk.sg_ad;

import android.text.TextUtils;

import com.tencent.ep.shanhuad.adpublic.adbuilder.RewardVideo;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tencent.qqpim.discovery.AdDisplayModel;

import unnamed.Ad;

public class AdModelUtil {

    public static AdDisplayModel getDisplayModel(Ad ad) {
        return displayModel(ad.getMetaInfo());
    }

    public static AdDisplayModel getVideoDisplayModel(RewardVideo rewardVideo) {
        return displayModel(rewardVideo.getAdMetaInfo());
    }

    public static boolean isDownloadApp(AdDisplayModel model) {
        return TextUtils.isEmpty(model.jumpUrl) && !TextUtils.isEmpty(model.appDownloadUrl);
    }

    /**
     * 1: the click opens a page inside the app; 2: it leads out of the app (an app download).
     */
    public static int getClickType(RewardVideo rewardVideo) {
        AdDisplayModel model = getVideoDisplayModel(rewardVideo);
        return model != null && !TextUtils.isEmpty(model.jumpUrl) ? 1 : 2;
    }

    private static AdDisplayModel displayModel(AdMetaInfo metaInfo) {
        return metaInfo == null ? null : metaInfo.getAdDisplayModel();
    }
}
