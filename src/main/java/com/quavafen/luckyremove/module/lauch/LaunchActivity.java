/*
 * Decides in onCreate whether to show the splash from two static flags, then resets both flags. A
 * skipped splash opens the game at once. A shown splash displays the app icon and opens the game
 * after a delay, then finishes, so back from the game does not return here.
 */
package com.quavafen.luckyremove.module.lauch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.luckyremove.R;

import unnamed.DelayedRunner;

/**
 * The launcher: shows the splash, then opens the game screen and finishes. A relaunch from inside
 * the app (WeChat's mini-program return, the pull-back) clears one of the two flags first, and
 * that launch skips the splash; both are set again for the next one.
 */
public class LaunchActivity extends Activity {

    public static boolean needSplash = true;
    public static boolean isLaunchPending = true;

    private static final long SPLASH_MS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags must be true to show the splash; needSplash false alone is enough to skip it.
        boolean showSplash = needSplash && isLaunchPending;
        // Reset before branching, so a skip applies to this one launch only.
        needSplash = true;
        isLaunchPending = true;
        if (!showSplash) {
            openGame();
            return;
        }
        ImageView splashView = new ImageView(this);
        splashView.setImageResource(R.drawable.business_app_icon);
        splashView.setScaleType(ImageView.ScaleType.CENTER);
        setContentView(splashView);
        // After one second openGame runs. If the user has left meanwhile, isFinishing stops it
        // from opening the game.
        DelayedRunner.postDelayed(this::openGame, SPLASH_MS);
    }

    private void openGame() {
        if (isFinishing()) {
            return;
        }
        ARouter.getInstance().build("/main/MainGamePage").navigation(this);
        finish();
    }
}
