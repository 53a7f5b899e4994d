/*
 * Turns app lifecycle after an ad click into report calls. The first stop after the click reports
 * opened, and the next start reports closed and clears both flags. A later stop without a new
 * click therefore reports nothing.
 */
package unnamed;

import android.app.Activity;

import com.to.tosdk.core.click.ClickHandler;

/**
 * For a click that leads out of the app (an installer, the ad's app): the app left after the
 * click, and come back to.
 */
public class ExternalClickHandler extends ClickHandler {
    private boolean away;

    @Override
    public void onActivityStopped(Activity activity) {
        if (clicked && !away) {
            away = true;
            reportListener.onOpened();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (away) {
            away = false;
            clicked = false;
            reportListener.onClosed();
        }
    }
}
