/*
 * Base for the objects that hold the bridge methods. The bound page is kept in a WeakReference,
 * and the activity and an application context are derived from it. Each of these becomes null once
 * the page has been collected or destroy() has run.
 */
package org.cocos2dx.javascript.bridge;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

import unnamed.CocosBridgeCallback;

/**
 * The base of the Java side of the game's JS calls: the page it answers through, held weakly so that a closed page
 * is not kept alive.
 */
public class BaseCocosInterface {

    private final WeakReference<CocosBridgeCallback> bridgePage;

    public BaseCocosInterface(CocosBridgeCallback bridgePage) {
        this.bridgePage = new WeakReference<>(bridgePage);
    }

    public CocosBridgeCallback getBridgePage() {
        return bridgePage.get();
    }

    public Activity getActivity() {
        CocosBridgeCallback page = getBridgePage();
        // Null when the page has been collected or cleared by destroy().
        return page != null ? page.getActivity() : null;
    }

    /** The application given at start, else the page's. */
    public Context getApplication() {
        Context application = CocosBridgeHandle.getApplication();
        if (application == null && getActivity() != null) {
            application = getActivity().getApplicationContext();
        }
        return application;
    }

    public void destroy() {
        // After clear(), getBridgePage and getActivity return null, so no call made through this
        // instance reaches the page again.
        bridgePage.clear();
    }
}
