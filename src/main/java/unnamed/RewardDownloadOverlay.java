/*
 * Puts a RewardDownloadTaskFloatView over the whole window of the given activity by adding it to
 * the decor view.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.ad.reward_download.view.RewardDownloadTaskFloatView;

/**
 * 任务下载悬浮窗
 */
public class RewardDownloadOverlay implements OverlayAdder {

    @Override
    public void addOverlay(Activity activity) {
        if (activity == null) return;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        RewardDownloadTaskFloatView view = new RewardDownloadTaskFloatView(activity);
        // The view fills the decor view. Each call adds a new instance.
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
