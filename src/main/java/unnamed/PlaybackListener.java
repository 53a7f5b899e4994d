package unnamed;

/**
 * 1.视频开始播放 --> onStart方法
 * 2.视频暂停 --> onPause方法
 * 3.视频恢复播放 --> onResume方法
 * 4.视频播放一遍 --> onFinish方法
 * 5.视频关闭 --> onClose方法
 * 6.播放失败 --> onFinish方法
 */
public interface PlaybackListener {
    void onStart();

    void onFinish(boolean success);

    void onPause();

    void onResume();

    void onClose();
}
