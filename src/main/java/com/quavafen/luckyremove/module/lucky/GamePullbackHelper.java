/*
 * Holds process-wide static state that relaunches the app five minutes after the user leaves it,
 * but only while the server says the pullback is not done yet. init registers a pop listener on
 * AppActivity unless PullbackState already records completion, and each pop starts a server query
 * whose false answer sets needPullback. onLeaveApp and onBackToApp are meant to follow the
 * activity lifecycle: leaving schedules pullBackIfNeeded when needPullback is set, and returning
 * sets backInApp and may clear needPullback. When the delayed task finds the user still away, it
 * restarts the app, calls AppActivity.OpenNewBirdRed(false) one second later and clears
 * needPullback so the relaunch happens once.
 */
package com.quavafen.luckyremove.module.lucky;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quavafen.luckyremove.business.net.CommonServerError;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.module.lauch.LaunchActivity;

import org.cocos2dx.javascript.AppActivity;

import unnamed.AppRelauncher;
import unnamed.BuildUtils;
import unnamed.DelayedRunner;
import unnamed.PopRequester;

public class GamePullbackHelper {
    // Set when the user comes back to the app, cleared when leaving it
    private static volatile boolean backInApp;
    /**
     * Set only by a false server answer; cleared after a relaunch or by a return within the
     * window.
     */
    private static volatile boolean needPullback;
    private static final long PULLBACK_WINDOW_MS = 5 * 60 * 1000;
    /**
     * Recorded at the first leave only and never overwritten afterwards, so the window in
     * onBackToApp is measured from that first leave; 0 means no leave has happened yet.
     */
    private static long leaveTime;

    public static void onBackToApp(Activity context) {
        backInApp = true;
        log("backToApp " + leaveTime);
        // A return within 5 minutes of the first leave cancels the pullback for good. A later
        // return still stops the pending task through backInApp.
        if (leaveTime != 0 && System.currentTimeMillis() - leaveTime < PULLBACK_WINDOW_MS) {
            needPullback = false;
            log("backToApp needPullback " + needPullback);
        }
    }

    private static void log(String msg) {
        if (BuildUtils.isDebug()) {
            Log.e("GamePullbackHelper", msg);
        }
    }

    /**
     * Each leave with needPullback set posts its own delayed task, so several leaves queue several
     * checks, and backInApp and needPullback decide whether any of them acts.
     */
    public static void onLeaveApp(Activity context) {
        backInApp = false;
        if (leaveTime == 0) {
            leaveTime = System.currentTimeMillis();
        }
        log("leaveApp " + leaveTime);
        if (!needPullback) {
            return;
        }
        DelayedRunner.postDelayed(() -> pullBackIfNeeded(context), PULLBACK_WINDOW_MS);
    }

    private static void pullBackIfNeeded(Activity activity) {
        log("isBackApp " + backInApp);
        log("needPullback " + needPullback);
        // Example: leave at 0 min, return at 3 min, leave again at 4 min. The task firing at 5 min
        // finds needPullback cleared by the quick return and does nothing.
        if (backInApp || !needPullback) {
            return;
        }
        LaunchActivity.isLaunchPending = false;
        AppRelauncher.startApp(activity.getApplicationContext(), activity.getPackageName());
        // openNewBirdRed runs 1000 ms after the relaunch call.
        DelayedRunner.postDelayed(() -> openNewBirdRed(), 1000);
        // Cleared so that later leaves schedule nothing more.
        needPullback = false;
    }

    private static void openNewBirdRed() {
        log("OpenNewBirdRed");
        AppActivity.OpenNewBirdRed(false);
    }

    public static void init(Context context) {
        PullbackState popState = new PullbackState(context);
        // Once completion is stored, no listener is registered, so this process never arms a
        // pullback.
        if (popState.isFinished()) {
            log("isFinishPullback ");
            return;
        }
        AppActivity.setAppPopListener(gameClassId -> {
            handlePopResponse(context, popState, gameClassId);
        });
    }

    private static void handlePopResponse(Context context, PullbackState popState, int gameClassId) {
        PopRequester requester = new PopRequester(context);
        requester.fetchPullbackStatus(new NetworkResultHelper<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                onPopResult(response);
            }

            public void onPopResult(Boolean response) {
                log("onSuccess response " + response);
                // Any successful reply marks the state finished, so a later init skips
                // registration. A failed query leaves it unfinished.
                popState.setFinished(true);
                // Only a false answer arms the pullback.
                if (!response) {
                    needPullback = true;
                }
            }

            @Override
            public void onFail(CommonServerError error) {
            }
        });
    }

}
