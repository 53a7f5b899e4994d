// Stand-in for the ToSdk ad SDK (com.to.tosdk): follows what an ad's click leads to and reports it.
package com.to.tosdk.core.click;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.to.tosdk.core.click.listener.ClickReportListener;

/**
 * Hears the host's activities while it is registered; each kind of handler reads from them the
 * page or app the click opened.
 */
public abstract class ClickHandler implements Application.ActivityLifecycleCallbacks {

    protected ClickReportListener reportListener;
    protected boolean clicked;

    public void setReportListener(ClickReportListener reportListener) {
        this.reportListener = reportListener;
    }

    public void onClick() {
        clicked = true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
