/*
 * Checks the pull-back timer of GamePullbackHelper. After the game's pop event arms the helper,
 * leaving the app schedules a relaunch of LaunchActivity on the main looper, and coming back may
 * cancel it. Setup resets the helper's private statics by reflection so that each test starts
 * disarmed. It then arms the helper and waits until PullbackState reports the answer handled. Time
 * moves only through idleFor on the paused main looper, so five minutes pass instantly and always
 * in the same way.
 */
package com.quavafen.luckyremove.module.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quavafen.luckyremove.AppStart;
import com.quavafen.luckyremove.module.lauch.LaunchActivity;
import com.quavafen.luckyremove.module.main.MainActivity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GamePullbackHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    /** The game's pop event, answered false by the server (first ask for this device), arms the pull-back. */
    @Before
    public void armPullback() throws Exception {
        System.setProperty("luckyremove.apiBase", ApiServer.start());
        // These are static, so they are reset before arming; a leave time or pull-back flag left
        // by an earlier test would otherwise change the timing.
        setStatic("leaveTime", 0L);
        setStatic("needPullback", false);
        // Set to true so that relaunchesFiveMinutesAfterLeaving can show the relaunch turning it
        // back to false.
        LaunchActivity.isLaunchPending = true;
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        GamePullbackHelper.init(app);
        AppActivity.onAppPop(1);
        PullbackState state = new PullbackState(app);
        // Leaving before the asynchronous answer is processed would find the helper not yet armed.
        AppStart.await(state::isFinished);
    }

    @Test
    public void relaunchesFiveMinutesAfterLeaving() {
        GamePullbackHelper.onLeaveApp(activity);
        // At 4:59 after leaving nothing has started; two more seconds, to 5:01, cross the
        // five-minute mark and the relaunch appears.
        idle(Duration.ofMinutes(5).minusSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(Duration.ofSeconds(2));
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), relaunch.getComponent().getClassName());
        assertFalse(LaunchActivity.isLaunchPending);
        // The relaunch also sends OpenNewBirdRed(false) through the bridge, which appears as the
        // first log line under the bridge's tag.
        assertEquals("OpenNewBirdRed(false)", ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).get(0).msg);
    }

    @Test
    public void returnWithinFiveMinutesCancels() {
        GamePullbackHelper.onLeaveApp(activity);
        // A return within five minutes disarms the helper, so the second leave schedules nothing,
        // even across six minutes.
        GamePullbackHelper.onBackToApp(activity);
        GamePullbackHelper.onLeaveApp(activity);
        idle(Duration.ofMinutes(6));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void returnAfterFiveMinutesKeepsPullbackForTheNextLeave() throws Exception {
        GamePullbackHelper.onLeaveApp(activity);
        // Backdates the leave by six minutes so that onBackToApp sees a long absence without the
        // looper idling.
        setStatic("leaveTime", System.currentTimeMillis() - Duration.ofMinutes(6).toMillis());
        GamePullbackHelper.onBackToApp(activity);
        idle(Duration.ofMinutes(6));
        // While the app is in front, nothing relaunches; the pull-back stays armed and fires on
        // the next leave.
        assertNull(shadowOf(app).getNextStartedActivity());
        GamePullbackHelper.onLeaveApp(activity);
        idle(Duration.ofMinutes(6));
        assertEquals(LaunchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static void idle(Duration duration) {
        // Runs every task that falls due within the duration, advancing the looper's clock by that
        // much.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void setStatic(String name, Object value) throws Exception {
        // The fields are private statics, so they are made accessible and set with a null
        // instance.
        Field field = GamePullbackHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
