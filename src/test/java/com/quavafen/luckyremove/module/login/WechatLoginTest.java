/*
 * Drives the WeChat login flow end to end under Robolectric: each test points NetRequest at a
 * newly started ApiServer, opens LoginActivity through RouteUtils, taps its WeChat button, and
 * then waits for the screen to finish or for a toast. The test instance subscribes itself to the
 * default EventBus, so every LoginEvent posted during a test is appended to events in posting
 * order. The stored token is read back from the account prefs. setUp primes UMShareAPI with the
 * platform user that the login sends. tearDown unregisters, clears that user and resets the API
 * base so that no later test keeps this server's address.
 */
package com.quavafen.luckyremove.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.quavafen.luckyremove.AppStart.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import com.obraren.sceneadsdk.net.NetRequest;
import com.quavafen.luckyremove.AppStart;
import com.quavafen.luckyremove.R;
import com.quavafen.luckyremove.business.net.bean.account.LoginResultBean;
import com.quavafen.luckyremove.business.utils.PreferenceHelper;
import com.quavafen.luckyremove.business.utils.RouteUtils;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.ApiServer;
import unnamed.LoginEvent;
import unnamed.SelectDeviceListener;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only by onLogin, in posting order. Tests index into it: the first login's event is at
     * 0, and after two logins and a pick the pick's event is at 2.
     */
    private final List<LoginEvent> events = new ArrayList<>();

    /**
     * Receives events only between the register in setUp and the unregister in tearDown; without
     * the unregister, earlier test instances would go on collecting events.
     */
    @Subscribe
    public void onLogin(LoginEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // ApiServer.start() returns the base URL, and NetRequest reads it from this system
        // property.
        System.setProperty(NetRequest.API_BASE_PROPERTY, ApiServer.start());
        AppStart.registerRoutes();
        EventBus.getDefault().register(this);
        // The platform identity sent on every login in these tests;
        // serverErrorReachesTheScreensMessage replaces it with empty fields.
        UMShareAPI.setPlatformUser(Map.of("openid", "open-1", "unionid", "union-1", "name", "小明", "iconurl", "http://img/1"));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        UMShareAPI.setPlatformUser(null);
        System.setProperty(NetRequest.API_BASE_PROPERTY, "http://127.0.0.1:9"); // the closed port the build gives the tests
    }

    @Test
    public void oneUserLogsInAndTheScreenFinishes() throws Exception {
        LoginActivity screen = wechatLoginOn("device-1");
        // A finishing activity is the success signal, so the test polls it before reading the
        // token.
        await(screen::isFinishing);
        String token = token();
        assertFalse(token.isEmpty());
        assertEquals(3, events.get(0).getCode());
        // The token in the event payload must equal the one persisted to the account prefs.
        assertEquals(token, ((LoginResultBean) events.get(0).getData()).getToken());
    }

    @Test
    public void severalUsersAreListedAndThePickLogsInWithItsChangeToken() throws Exception {
        // Two earlier logins, from device-1 and device-2, with the same platform user; the test
        // expects the third device to be offered a list of two users instead of being logged in
        // directly.
        await(wechatLoginOn("device-1")::isFinishing);
        await(wechatLoginOn("device-2")::isFinishing);
        LoginActivity screen = wechatLoginOn("device-3");
        ListView users = screen.findViewById(R.id.list_users);
        // The adapter is set only once the server answers, so the count is read after the await.
        await(() -> users.getAdapter() != null);
        assertEquals(2, users.getAdapter().getCount());
        // device-2's token is still stored here, and the pick must replace it with a different
        // one.
        String deviceTwoToken = token();

        shadowOf(users).performItemClick(1);
        await(screen::isFinishing);
        assertFalse(token().isEmpty());
        assertFalse(token().equals(deviceTwoToken));
        // Events 0 and 1 came from the first two logins, so the pick's event is at index 2.
        assertEquals(token(), ((LoginResultBean) events.get(2).getData()).getToken());
    }

    @Test
    public void serverErrorReachesTheScreensMessage() throws Exception {
        // Empty ids make the login fail; the screen must stay open and show the error as a toast.
        UMShareAPI.setPlatformUser(Map.of("openid", "", "unionid", "", "name", "", "iconurl", ""));
        LoginActivity screen = wechatLoginOn("device-1");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void logoutClearsTheToken() throws Exception {
        await(wechatLoginOn("device-1")::isFinishing);
        // A presenter built outside any activity, with a RecordingView, so logout runs without a
        // screen.
        new WechatLoginPresenter(app, new RecordingView()).logout();
        // The login posted one event, so a size of 2 means the logout event has arrived.
        await(() -> events.size() == 2);
        assertEquals(4, events.get(1).getCode());
        // token() returns null when the key is absent, so expecting "" shows that logout writes an
        // empty token rather than removing the key.
        assertEquals("", token());
    }

    @Test
    public void logoutStillClearsTheTokenWhenTheScreenClosesFirst() throws Exception {
        await(wechatLoginOn("device-1")::isFinishing);
        WechatLoginPresenter presenter = new WechatLoginPresenter(app, new RecordingView());
        presenter.logout();
        // Detaching right after logout, before the answer arrives, must not stop the token from
        // being cleared.
        presenter.detach();
        await(() -> events.size() == 2);
        assertEquals(4, events.get(1).getCode());
        assertEquals("", token());
    }

    @Test
    public void detachedPresenterLeavesItsViewAlone() throws Exception {
        RecordingView view = new RecordingView();
        WechatLoginPresenter presenter = new WechatLoginPresenter(app, view);
        presenter.wechatLogin("open-2", "union-2", "http://img/2", "小红");
        // Detached before the server answers: the login still completes and stores a token, but
        // the view must receive no callback.
        presenter.detach();
        await(() -> !events.isEmpty());
        assertFalse(token().isEmpty());
        assertTrue(view.calls.isEmpty());
    }

    /** Opens the login page as the SDK asks for it, on this device, and taps its WeChat button. */
    private LoginActivity wechatLoginOn(String deviceId) {
        // A different ANDROID_ID per call, so the three logins in severalUsersAreListed... come
        // from distinct devices.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        RouteUtils.navigateLogin("_", app);
        // Under Robolectric, navigateLogin only records the intent. The test takes that intent,
        // checks its target and builds the activity from it so that its extras reach the screen.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), page.getComponent().getClassName());
        // setup() runs the activity up to resumed, so the button exists and can be clicked.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, page).setup().get();
        screen.findViewById(R.id.btn_wechat_login).performClick();
        return screen;
    }

    private String token() {
        // Null when no token was ever written.
        return PreferenceHelper.getAccountPrefs(app).getString(UserSession.KEY_TOKEN, null);
    }

    /**
     * Keeps every callback in arrival order; an empty list proves that a detached presenter made
     * no call.
     */
    private static final class RecordingView implements SelectDeviceListener {
        final List<Object> calls = new ArrayList<>();

        public void onDeviceSelected(SelectDeviceBean selectedDevice) { calls.add(selectedDevice); }
        public void onMessage(String message) { calls.add(message); }
        public void onFinish() { calls.add("finish"); }
    }
}
