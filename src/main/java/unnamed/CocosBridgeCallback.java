/*
 * Implemented by the game page. The bridge reaches the page's JS only through queueEvent and the
 * two listener calls, and reaches the views and the activity through the other methods.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The page that hosts the game and answers its JS bridge: CocosBridgeHandle.bindBridge(page) makes it the page the
 * bridge answers through.
 */
public interface CocosBridgeCallback {

    /** Runs a JS statement in the page. */
    void queueEvent(String js);

    /** Hands a feed ad event to the page's JS adViewListener. */
    void callLoadAdView(String json);

    /** Hands a video ad event to the page's JS sdkAdListener. */
    void callLoadSdkAd(String json);

    /** The container that feed ads are shown in. */
    ViewGroup getFeedAdContainer();

    void enableOnResumeOnPause(boolean enable);

    void enableOnBackPressed(boolean enable);

    /**
     * Callers such as BaseCocosInterface and CocosManager check the result for null before using
     * it.
     */
    Activity getActivity();

    void runOnUiThread(Runnable action);
}
