// Stand-in for the ad maker's scene-ad SDK: the ad callbacks an AdWorker and its loaders report through.
package com.obraren.sceneadsdk.core;

public interface IAdListener {

    void onAdLoaded();

    void onAdFailed(String message);

    void onAdClicked();

    void onAdShowed();

    void onAdShowFailed();

    void onAdClosed();

    void onVideoFinish();

    void onStimulateSuccess();

    void onRewardFinish();
}
