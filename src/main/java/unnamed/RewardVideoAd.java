/*
 * Reward video ad that can be shown and delivers reward-video lifecycle callbacks.
 */
package unnamed;

/**
 * 激励视频广告接口
 */

public interface RewardVideoAd extends Ad<RewardVideoLoader.RewardVideoListener>  {
    void show();
}
