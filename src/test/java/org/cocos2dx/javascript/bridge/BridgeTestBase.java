/*
 * Shared setup for the bridge tests. Before each test it starts ApiServer, initialises SceneAdSdk
 * and Sensors analytics, and records every tracked event into the static events map. It then
 * initialises CocosInitHandle and opens a CocosWebViewActivity through the full Robolectric
 * lifecycle. Subclasses call the native bridge with call(), read what the bridge last sent to the
 * page with lastJs(), and wait on asynchronous answers with await.
 */
package org.cocos2dx.javascript.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obraren.cocossupport.R;
import com.obraren.cocossupport.view.CocosWebViewActivity;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.view.CommonPullToRefreshWebView;
import com.obraren.sceneadsdk.view.ObservableWebView;
import com.quavafen.luckyremove.AppStart;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.cocos2dx.javascript.CocosInitHandle;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stubs.server.ApiServer;

/** The app started against a fresh server stand-in, with a web game page bound to the bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {

    /** The properties of the last analytics event of each name sent during the test. */
    static final Map<String, JSONObject> events = new ConcurrentHashMap<>();

    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<CocosWebViewActivity> controller;
    CocosWebViewActivity page;

    @Before
    public void startApp() throws Exception {
        System.setProperty("luckyremove.apiBase", ApiServer.start());
        // CocosBridgeTest expects getPrdid and the prdid in getPhead to return this same "18800".
        SceneAdSdk.init(app, SceneAdParams.builder().a("18800").a(0).a());
        SensorsDataAPI.startWithConfigOptions(app, new SAConfigOptions("http://127.0.0.1:9/sa"));
        // Every tracked event passes through here with its final properties, so the map keeps the
        // latest properties for each event name.
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, properties) -> {
            events.put(name, properties);
            return false;
        });
        // The map is static, so it is cleared for every test to drop entries recorded by an
        // earlier one.
        events.clear();
        CocosInitHandle.init(app);
        // htmlUrl names the page to open; lastJs reads this page's web view.
        controller = openPage(new Intent().putExtra("htmlUrl", "http://127.0.0.1:9/game.html"));
        page = controller.get();
    }

    @After
    public void clearServerSetting() {
        System.setProperty("luckyremove.apiBase", "http://127.0.0.1:9"); // the closed port the build gives the tests
    }

    ActivityController<CocosWebViewActivity> openPage(Intent extras) {
        // setup() drives the activity to resumed, so its views exist and the bridge can bind to
        // it.
        return Robolectric.buildActivity(CocosWebViewActivity.class,
                new Intent(app, CocosWebViewActivity.class).putExtras(extras)).setup();
    }

    static String call(String method, String json) {
        // 7 is the id that asynchronous answers echo back: a balance reply arrives as
        // javascript:onNativeComplete(7,...), a failure as javascript:onNativeComplete(7).
        return CocosBridgeHandle.callNative(method, json, 7);
    }

    ObservableWebView webView(CocosWebViewActivity activity) {
        // The web view is the refreshable view held inside the pull-to-refresh wrapper.
        return ((CommonPullToRefreshWebView) activity.findViewById(R.id.webView)).getRefreshableView();
    }

    String lastJs() {
        // The scripts the bridge sends are recorded as loaded javascript: URLs, so the last one is
        // the last message to the page; null before any load.
        return shadowOf(webView(page)).getLastLoadedUrl();
    }

    <T extends View> T view(int id) {
        return page.findViewById(id);
    }

    /** The properties of the last analytics event of that name, or null. */
    static JSONObject event(String name) {
        return events.get(name);
    }

    static void idle() {
        // Runs only tasks already due on the paused main looper; answers from the server need
        // await instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        AppStart.await(done);
    }
}
