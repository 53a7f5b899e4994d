/*
 * Lets a listener narrow which activities AdManager forwards to it. isTrackable defaults to
 * isAdActivity, which defaults to true, so overriding either one filters.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

/**
 * An activity listener registered with {@link AdManager}. It hears only the activities it tracks:
 * every one, unless it names its ad activity.
 */
public interface ActivityLifecycleListener extends Application.ActivityLifecycleCallbacks {
    default boolean isTrackable(Activity activity) {
        return isAdActivity(activity);
    }

    default boolean isAdActivity(Activity activity) {
        return true;
    }
}
