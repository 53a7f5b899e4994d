/*
 * Extends the Cocos2d-x activity and serves as the CocosBridgeCallback. It binds itself to
 * CocosBridgeHandle on create, and again on any resume where another page holds the bridge; it
 * unbinds on destroy. When enabled, resume, pause and back presses reach the game as script calls,
 * and a bottom container hosts feed ads. Static methods connect the game's pop event to a listener
 * the app installs.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.cocos2dx.javascript.bridge.CocosBridgeHandle;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import unnamed.CocosBridgeCallback;

/**
 * The app's game activity on the engine. The game's pop event reaches the listener the app
 * installs; calls into the game go through the engine's script bridge. While it lives it is the page the game's
 * JS bridge answers through.
 */
public class AppActivity extends Cocos2dxActivity implements CocosBridgeCallback {

    /**
     * Static, so one listener serves every instance and outlives them; while it is null, pop
     * events are dropped.
     */
    private static AppPopListener sAppPopListener;

    public interface AppPopListener {
        void onAppPop(int gameClassId);
    }

    public static void setAppPopListener(AppPopListener listener) {
        sAppPopListener = listener;
    }

    /**
     * The game's pop event; the game calls it through the engine's static-method bridge.
     */
    public static void onAppPop(int gameClassId) {
        if (sAppPopListener != null) {
            sAppPopListener.onAppPop(gameClassId);
        }
    }

    /**
     * Asks the game to open its new-user red packet.
     */
    public static void OpenNewBirdRed(boolean value) {
        // The boolean is put into the script text as it is; for example OpenNewBirdRed(true).
        Cocos2dxJavascriptJavaBridge.evalString("OpenNewBirdRed(" + value + ")");
    }

    /**
     * True by default, so resume and pause reach the game until enableOnResumeOnPause(false) is
     * called.
     */
    private boolean callbackWhenResumeAndPause = true;
    /**
     * False by default, so back closes the activity unless the game takes it over.
     */
    private boolean takeOverBackPressed;
    /** The game's feed ads, at the bottom of the engine's content; hiding an ad hides only this. */
    private FrameLayout feedAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedAdContainer = new FrameLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mFrameLayout.addView(feedAdContainer, params);
        // Bound after super.onCreate, once the engine has built its frame layout.
        CocosBridgeHandle.bindBridge(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back in front (a web page opened from the game may have closed): the game's calls answer here again.
        if (CocosBridgeHandle.getBridgePage() != this) {
            CocosBridgeHandle.bindBridge(this);
        }
        // Sent after super.onResume, so the engine has resumed before the game hears of it.
        if (callbackWhenResumeAndPause) {
            queueEvent("onGameResume()");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (callbackWhenResumeAndPause) {
            // Sent after super.onPause, each time the flag is on.
            queueEvent("onGamePause()");
        }
    }

    @Override
    protected void onDestroy() {
        // Unbound before the engine's own teardown.
        CocosBridgeHandle.unbindBridge(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (takeOverBackPressed) {
            // Back goes to the game as onBackPressed(), and the activity stays open.
            queueEvent("onBackPressed()");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void queueEvent(String js) {
        // Every call into the game passes through here; the string is evaluated as script exactly
        // as given.
        Cocos2dxJavascriptJavaBridge.evalString(js);
    }

    @Override
    public void callLoadAdView(String json) {
        // The json is inserted as a literal argument; for example {"id":1} becomes
        // adViewListener({"id":1}).
        queueEvent("adViewListener(" + json + ")");
    }

    @Override
    public void callLoadSdkAd(String json) {
        // Same pattern as callLoadAdView, addressed to sdkAdListener.
        queueEvent("sdkAdListener(" + json + ")");
    }

    @Override
    public ViewGroup getFeedAdContainer() {
        return feedAdContainer;
    }

    @Override
    public void enableOnResumeOnPause(boolean enable) {
        callbackWhenResumeAndPause = enable;
    }

    @Override
    public void enableOnBackPressed(boolean enable) {
        takeOverBackPressed = enable;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
