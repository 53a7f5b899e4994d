/*
 * Adds a full-window overlay to an activity, choosing the overlay by the activity's class name.
 * The H5 game activity gets the game guide overlay, and the host's main activity, as set in
 * SceneAdSdk params, gets the reward download overlay. Any other activity gets nothing.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.obraren.sceneadsdk.core.SceneAdSdk;

public class FloatViewHelper {

    /**
     * 显示浮框
     *
     * @param activity
     */
    public static void showOverlay(Activity activity) {
        OverlayAdder overlay = createOverlay(activity);
        if (overlay != null) {
            overlay.addOverlay(activity);
        }
    }

    /**
     * 根据Activity选择要添加的浮框，没有匹配时返回null
     *
     * @param activity
     * @return
     */
    private static OverlayAdder createOverlay(Activity activity) {
        String activityName = "";
        if (activity != null) {
            activityName = activity.getClass().getName();
        }

        OverlayAdder overlay = null;
        // The H5 game check comes first. If SDK params or the main activity class are missing,
        // only the H5 case can match.
        if (TextUtils.equals(activityName, GameGuideOverlay.H5_GAME_ACTIVITY_NAME)) {
            overlay = new GameGuideOverlay();
        } else if (SceneAdSdk.getParams() != null && SceneAdSdk.getParams().getMainActivityClass() != null) {
            Class<?> mainActivity = SceneAdSdk.getParams().getMainActivityClass();
            if (TextUtils.equals(mainActivity.getName(), activityName)) {
                overlay = new RewardDownloadOverlay();
            }
        }

        return overlay;
    }

}
