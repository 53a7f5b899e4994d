/*
 * Tests the network fetches of LuckyElementPresenter against ApiServer. The Sensors distinct id is
 * stored in cache_prefs and becomes the analytics login id. The lucky count lands in
 * LuckyCountUtils.count. The activity channel is fetched by the refresh timer and stored in
 * ConfigStore and in the SceneAdSdk request header. The timer test reaches the presenter's
 * TimerTask by reflection and runs it by hand to count its tries.
 */
package com.quavafen.luckyremove.module.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.quavafen.luckyremove.AppStart;
import com.quavafen.luckyremove.business.utils.LuckyCountUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import stubs.server.ApiServer;
import unnamed.ConfigStore;
import unnamed.LocalConfigCache;
import unnamed.ToolApiService;

@RunWith(RobolectricTestRunner.class)
public class LuckyElementPresenterTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private LuckyElementPresenter presenter;

    @Before
    public void startServer() throws Exception {
        System.setProperty("luckyremove.apiBase", ApiServer.start());
        presenter = new LuckyElementPresenter(app, null);
    }

    @Test
    public void fetchesDistinctIdLuckyCountAndActivityChannel() throws Exception {
        presenter.fetchSensorsDistinctId();
        AppStart.await(() -> !distinctId().isEmpty());
        // The fetched id must also have been set as the analytics login id.
        assertEquals(distinctId(), SensorsDataAPI.sharedInstance().getLoginId());

        boolean[] reported = {false};
        // One shown ad is reported first, so the count fetched next is expected to be 1.
        new ToolApiService(app).reportAdShown(2, response -> reported[0] = true, error -> { });
        AppStart.await(() -> reported[0]);
        // Reset to -1 so that the await below can tell when fetchLuckyCount has written a fresh
        // count.
        LuckyCountUtils.count = -1;
        presenter.fetchLuckyCount();
        AppStart.await(() -> LuckyCountUtils.count >= 0);
        assertEquals(1, LuckyCountUtils.count);

        // the server gives a channel once it knows the user; the timer's first try fetches it
        presenter.startRefreshTimer();
        // The channel arrives asynchronously and is then copied into both ConfigStore and the SDK
        // request header.
        AppStart.await(() -> !ConfigStore.getActivityChannel(app).isEmpty());
        assertEquals("lucky", ConfigStore.getActivityChannel(app));
        assertEquals("lucky", SceneAdSdk.getRequestHeader().getString("activityChannel"));
    }

    @Test
    public void channelTimerStopsAfterTenTries() throws Exception {
        Field timer = LuckyElementPresenter.class.getDeclaredField("refreshTimer");
        timer.setAccessible(true);
        // A live Timer placed in the private field, so the test can watch the task clear it;
        // startRefreshTimer is never called, so no scheduled runs interfere.
        timer.set(presenter, new Timer());
        TimerTask tick = timerTask();
        // the answers wait on the paused main looper, so no channel arrives
        for (int i = 0; i < 10; i++) {
            tick.run();
        }
        // After ten runs the timer is still held; the eleventh run finds the ten tries used up and
        // sets the field to null.
        assertNotNull(timer.get(presenter));
        tick.run();
        assertNull(timer.get(presenter));
    }

    /** The presenter's cache prefs: content cleared is gone, also from the instance that held it. */
    @Test
    public void clearedContentIsGoneFromTheCache() {
        LocalConfigCache cache = new LocalConfigCache(app);
        cache.setContent("[\"main\"]");
        cache.clearContent();
        assertEquals("", cache.getContent());
    }

    private String distinctId() {
        // The same prefs file and key that the presenter writes; "" when unset, so the await can
        // test isEmpty.
        return app.getSharedPreferences("cache_prefs", Context.MODE_PRIVATE).getString("sensors_distinct_id", "");
    }

    /** The presenter's retry task, as startRefreshTimer schedules it every 5 s. */
    private TimerTask timerTask() throws Exception {
        // Tries the presenter's nested classes numbered from 1 and returns a new instance of the
        // first that is a TimerTask. The loop has no bound, so a gap before any TimerTask ends in
        // the exception thrown by Class.forName.
        for (int i = 1; ; i++) {
            Class<?> type = Class.forName(LuckyElementPresenter.class.getName() + "$" + i);
            if (TimerTask.class.isAssignableFrom(type)) {
                // The constructor takes the enclosing presenter, so the task acts on this test's
                // presenter and its refreshTimer field.
                Constructor<?> constructor = type.getDeclaredConstructor(LuckyElementPresenter.class);
                constructor.setAccessible(true);
                return (TimerTask) constructor.newInstance(presenter);
            }
        }
    }
}
