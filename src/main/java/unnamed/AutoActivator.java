/*
 * Ignores a null view; otherwise performClick runs the view's click listener just as a real tap
 * would.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * Activates the ad in a view as the user would: a click on it, so its SDK moves the ad on.
 */
public class AutoActivator {
    public void activate(ViewGroup adView) {
        if (adView != null) {
            adView.performClick();
        }
    }
}
