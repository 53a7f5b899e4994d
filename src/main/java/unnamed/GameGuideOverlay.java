/*
 * Puts a GameGuideLayout over the whole window of the given activity by adding it to the decor
 * view.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.ad.loader.bqgame.GameGuideLayout;

/**
 * 小游戏浮标引导
 */
public class GameGuideOverlay implements OverlayAdder {

    /**
     * This is package-private so that FloatViewHelper can compare activity class names against it.
     */
    final static String H5_GAME_ACTIVITY_NAME = "com.cmcm.cmgame.activity.H5GameActivity";

    @Override
    public void addOverlay(Activity activity) {
        //避免空指针
        if (activity == null) return;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        GameGuideLayout view = new GameGuideLayout(activity);
        // Each call adds another layout. Calling this twice on one activity stacks two guide
        // views.
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
