/*
 * Reports the ad's in-app web page to the click's report listener, but only for ToWebViewActivity
 * instances seen after a click. Creation reports opened, and each resume reports loaded, so
 * returning to the page reports it again. Destruction reports closed and clears the click flag,
 * which stops further reports until the next click.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.to.base.activity.ToWebViewActivity;
import com.to.tosdk.core.click.ClickHandler;

/**
 * For a click that opens the ad's page inside the app: the page opening, shown and closed.
 */
public class InternalClickHandler extends ClickHandler {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (isAdPage(activity)) {
            reportListener.onOpened();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isAdPage(activity)) {
            reportListener.onLoaded();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isAdPage(activity)) {
            clicked = false;
            reportListener.onClosed();
        }
    }

    private boolean isAdPage(Activity activity) {
        return clicked && activity instanceof ToWebViewActivity;
    }
}
