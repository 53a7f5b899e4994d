package unnamed;

import android.app.Activity;

/**
 * 添加悬浮窗
 */
public interface OverlayAdder {

    /**
     * 添加悬浮窗
     *
     * @param activity
     */
    void addOverlay(Activity activity);
}
