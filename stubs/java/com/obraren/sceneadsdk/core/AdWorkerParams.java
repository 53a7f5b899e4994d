// Stand-in for the ad maker's scene-ad SDK: the options of an AdWorker (the container a banner goes into).
package com.obraren.sceneadsdk.core;

import android.view.ViewGroup;

public class AdWorkerParams {

    private ViewGroup bannerContainer;

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }
}
