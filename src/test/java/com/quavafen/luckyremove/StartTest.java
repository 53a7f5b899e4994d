/*
 * Exercises the started app end to end under Robolectric. It covers the launcher leading to
 * LuckyElementActivity with its closable banner and the game's bridge through
 * CocosBridgeHandle.callNative. It also covers the ad SDK starting only in the main process, login
 * tokens reaching it through EventBus, and the page flags in AppStateHolder. Answers the bridge
 * sends into the game are read back from log lines under Cocos2dxJavascriptJavaBridge.TAG, so the
 * tests rely on those lines being logged.
 */
package com.quavafen.luckyremove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.cocossupport.view.CocosWebViewActivity;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.lockscreen.SDKLockScreenActivity;
import com.quavafen.luckyremove.business.net.bean.account.LoginResultBean;
import com.quavafen.luckyremove.business.utils.AppStateHolder;
import com.quavafen.luckyremove.module.lucky.LuckyElementActivity;
import com.quavafen.luckyremove.module.main.MainActivity;
import com.quavafen.luckyremove.module.sign.SignActivity;

import org.cocos2dx.javascript.bridge.CocosBridgeHandle;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import unnamed.LoginEvent;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensGameScreenWithClosableBanner() throws Exception {
        Activity game = AppStart.launch();
        assertTrue(game instanceof LuckyElementActivity);
        // The content frame's first child is the screen's root. The ad container is expected as
        // the root's last child, with the banner first and the close image second.
        ViewGroup screen = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup adContainer = (ViewGroup) screen.getChildAt(screen.getChildCount() - 1);
        ViewGroup banner = (ViewGroup) adContainer.getChildAt(0);
        assertEquals("AD", ((TextView) banner.getChildAt(0)).getText().toString());
        ImageView close = (ImageView) adContainer.getChildAt(1);
        close.performClick();
        // Closing must do both things: hide the container and remove the banner's views.
        assertEquals(View.GONE, adContainer.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void gameScreenAnswersTheGamesBridge() throws Exception {
        Activity game = AppStart.launch();
        // The bridge sends its calls to one registered page, which the game screen must have
        // become while it was set up.
        assertEquals(game, CocosBridgeHandle.getBridgePage());
        // The third argument comes back in the completion call, as ReqBalance with 7 shows below;
        // 0 is used where no completion is checked.
        CocosBridgeHandle.callNative("enableOnBackpressed", "{\"enable\":true}", 0);
        // With back handling enabled, back goes to the game as an onBackPressed() call and the
        // screen stays open.
        game.onBackPressed();
        assertFalse(game.isFinishing());
        assertTrue(ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream().anyMatch(l -> l.msg.equals("onBackPressed()")));
    }

    @Test
    public void gameScreenAnswersAgainAfterAWebPageFromTheGameCloses() throws Exception {
        ActivityController<? extends Activity> game = AppStart.launchScreen();
        // Opening a web page from the game queues a CocosWebViewActivity start, which the test
        // builds itself from the queued intent.
        CocosBridgeHandle.callNative("launchSceneSdkPage",
                "{\"type\":\"cocosHandler\",\"param\":{\"htmlUrl\":\"http://127.0.0.1:9/c.html\"}}", 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The game pauses, the web page opens and closes, and the game resumes before the web page
        // is destroyed. The bridge calls after that must still reach the game screen.
        game.pause();
        ActivityController<CocosWebViewActivity> web = Robolectric.buildActivity(CocosWebViewActivity.class, started).setup();
        web.get().onBackPressed();
        game.resume();
        web.pause().stop().destroy();

        CocosBridgeHandle.callNative("ReqBalance", "{}", 7);
        // The completion can arrive later through the main looper, so it is awaited rather than
        // checked at once.
        AppStart.await(() -> ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream()
                .anyMatch(l -> l.msg.equals("onNativeComplete(7)")));
        CocosBridgeHandle.callNative("OpenGeneralDialog", "{\"title\":\"T\"}", 0);
        // A showing dialog proves the bridge still has a live page to show it on.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void hidingTheGamesFeedAdHidesOnlyTheAd() throws Exception {
        Activity game = AppStart.launch();
        ViewGroup screen = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // Both calls use the same adId; showing puts exactly one view into the screen's first
        // child.
        CocosBridgeHandle.callNative("loadAdView", "{\"adId\":\"1\"}", 0);
        CocosBridgeHandle.callNative("showAdView", "{\"adId\":\"1\"}", 0);
        ViewGroup feedAd = (ViewGroup) screen.getChildAt(0);
        assertEquals(1, feedAd.getChildCount());
        CocosBridgeHandle.callNative("hideAdView", "{\"adId\":\"1\"}", 0);
        // Hiding acts on the feed ad only: the screen and its last child, the banner container,
        // stay visible.
        assertEquals(View.VISIBLE, screen.getVisibility());
        assertEquals(View.GONE, feedAd.getVisibility());
        assertEquals(View.VISIBLE, screen.getChildAt(screen.getChildCount() - 1).getVisibility());
    }

    @Test
    public void mainProcessOnlyStartsAdSdk() {
        Application app = RuntimeEnvironment.getApplication();
        // Lists this pid under the name <package>:push, so onCreate sees a process name other than
        // the package.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":push", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        // Cleared first, so a null after onCreate shows that the SDK was not started, rather than
        // a value left over from earlier.
        SceneAdSdk.setParams(null);
        app.onCreate();
        assertNull(SceneAdSdk.getParams());

        // The same pid now carries the bare package name, the main process.
        process.processName = app.getPackageName();
        app.onCreate();
        assertNotNull(SceneAdSdk.getParams());
    }

    @Test
    public void loginAndLogoutReachTheAdSdk() throws Exception {
        // The event types 3 and 4 are used as they stand. A logout leaves the token header as an
        // empty string rather than removing it, which is why getString still succeeds.
        EventBus.getDefault().post(new LoginEvent(3, new LoginResultBean(0, "token-1")));
        assertEquals("token-1", SceneAdSdk.getRequestHeader().getString("token"));
        EventBus.getDefault().post(new LoginEvent(4));
        assertEquals("", SceneAdSdk.getRequestHeader().getString("token"));
    }

    @Test
    public void foregroundAndBackgroundSetPageState() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // setup runs create through resume, which must set visibility and the matching page flag.
        assertTrue(AppStateHolder.appVisible && AppStateHolder.inMainPage && !AppStateHolder.inSignPage);
        main.pause().stop();
        // Stopping must clear both visibility and the main-page flag.
        assertFalse(AppStateHolder.appVisible || AppStateHolder.inMainPage);

        ActivityController<SignActivity> sign = Robolectric.buildActivity(SignActivity.class).setup();
        assertTrue(AppStateHolder.appVisible && AppStateHolder.inSignPage && !AppStateHolder.inMainPage);
        sign.pause().stop();

        // the lock screen coming to the front leaves the page state as the background left it
        Robolectric.buildActivity(SDKLockScreenActivity.class).setup();
        assertFalse(AppStateHolder.appVisible || AppStateHolder.inSignPage);
    }
}
