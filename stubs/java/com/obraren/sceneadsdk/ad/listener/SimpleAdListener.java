// Stand-in for the ad maker's scene-ad SDK: the ad listener with empty defaults (callers also name it AbsAdListener, AdListener, ad.listener.b).
package com.obraren.sceneadsdk.ad.listener;

import com.obraren.sceneadsdk.core.IAdListener;

public class SimpleAdListener implements IAdListener {

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailed(String message) {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onAdShowFailed() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onVideoFinish() {
    }

    @Override
    public void onStimulateSuccess() {
    }

    @Override
    public void onRewardFinish() {
    }
}
