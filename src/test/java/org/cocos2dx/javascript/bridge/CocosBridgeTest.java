/*
 * Exercises CocosBridgeHandle.callNative method by method through the page bound in
 * BridgeTestBase. Synchronous methods return their answer as the call's string result.
 * Asynchronous ones reply later by loading javascript:onNativeComplete(id) or onNativeComplete(id,
 * data) into the bound web view. Ad methods report through adViewListener and sdkAdListener.
 * Dialog methods complete only when their dialog closes, so the tests click or dismiss and then
 * idle the main looper before reading the last script. The remaining calls are checked by their
 * side effects: vibration, toast, user property, analytics events, started intents and the
 * CocosManager session.
 */
package org.cocos2dx.javascript.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.cocossupport.R;
import com.obraren.cocossupport.view.CocosWebViewActivity;
import com.obraren.gamesupport.general.GeneralRewardDialog;
import com.obraren.gamesupport.money_balance.MoneyBalanceDialog;
import com.obraren.gamesupport.money_reward.MoneyRewardDialog;
import com.obraren.gamesupport.money_reward.MoneyRewardResultDialog;
import com.obraren.gamesupport.newuser.NewUserDialog;
import com.obraren.sceneadsdk.core.SceneAdSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CocosManager;
import unnamed.UserPropertyApi;

public class CocosBridgeTest extends BridgeTestBase {

    @Test
    public void identityAndSigningGoBackAsTheResult() throws Exception {
        assertEquals("18800", call("getPrdid", null));
        assertEquals(SceneAdSdk.getDeviceId(app), call("getDeviceid", "{}"));
        assertEquals("18800", new JSONObject(call("getPhead", "{}")).getString("prdid"));
        assertEquals(SceneAdSdk.signRequestBody("a=1"), call("signRequestBody", "{\"data\":\"a=1\"}"));
        // A null argument gives an empty result rather than an exception.
        assertEquals("", call("signRequestBody", null));
        assertEquals("true", call("isTestServer", "{}"));
        assertEquals("0", call("getLiuHaiHeight", "{}"));
        // An unknown method name answers "".
        assertEquals("", call("noSuchMethod", "{}"));
    }

    @Test
    public void aLaterAnswerGoesToTheBoundPageAndAFailureCompletesEmpty() throws Exception {
        call("ReqBalance", "{}");
        // ReqBalance answers later on the bound page, tagged with callback id 7.
        await(() -> lastJs().startsWith("javascript:onNativeComplete(7,"));
        assertTrue(lastJs().contains("remain"));

        // Opening a second page rebinds the bridge: later answers go to it, and the first page's
        // last script stays the balance reply.
        CocosWebViewActivity second = openPage(new Intent().putExtra("htmlUrl", "http://127.0.0.1:9/b.html")).get();
        // With the API base moved to the closed address, ReqUserInfo fails and completes with no
        // data: onNativeComplete(7).
        System.setProperty("luckyremove.apiBase", "http://127.0.0.1:9");
        call("ReqUserInfo", "{}");
        await(() -> "javascript:onNativeComplete(7)".equals(shadowOf(webView(second)).getLastLoadedUrl()));
        assertTrue(lastJs().contains("remain"));
        // Callback id 8 is echoed the same way, again on the second page.
        CocosBridgeHandle.callNative("OpenNewBirdRed", "{}", 8);
        await(() -> "javascript:onNativeComplete(8)".equals(shadowOf(webView(second)).getLastLoadedUrl()));
    }

    @Test
    public void adEventsGoBackToTheirListenersAndShowBeforeLoadDoesNothing() {
        ViewGroup container = view(R.id.fl_ad_container);
        call("showAdView", "{\"adId\":\"1\"}");
        call("showAd", "{\"adId\":\"2\"}");
        // Showing before loading adds nothing to the container and sends no listener script;
        // String.valueOf covers lastJs being null when nothing has loaded yet.
        assertEquals(0, container.getChildCount());
        assertFalse(String.valueOf(lastJs()).contains("Listener"));

        call("loadAdView", "{\"adId\":\"1\"}");
        assertEquals("javascript:adViewListener({\"adId\":\"1\",\"status\":\"onAdLoaded\"})", lastJs());
        call("showAdView", "{\"adId\":\"1\"}");
        assertEquals(1, container.getChildCount());
        call("hideAdView", "{\"adId\":\"1\"}");
        // Hiding sets the whole container to GONE.
        assertEquals(View.GONE, container.getVisibility());

        call("loadAdSdk", "{\"adId\":\"2\"}");
        call("showAd", "{\"adId\":\"2\"}");
        // The shown SDK ad reports onAdClosed, and that status is the last script sent.
        assertEquals("javascript:sdkAdListener({\"adId\":\"2\",\"status\":\"onAdClosed\"})", lastJs());
    }

    @Test
    public void deviceAndStatisticsCalls() throws Exception {
        call("setVibrator", "{\"time\":300}");
        // time 300 becomes the pattern {0, 300}: no delay, then 300 ms of vibration.
        assertArrayEquals(new long[]{0, 300}, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        call("toast", "{\"text\":\"hi\"}");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        call("updateCurrentLevel", "{\"current_level\":5}");
        // The level is kept as a user property that later track calls read.
        assertEquals(5, UserPropertyApi.getInstance(app).getVirusProperty());

        // Without props no event is recorded. level_pass also gets current_level 5 from the
        // earlier updateCurrentLevel, although its props held only k. doStatistics sends its
        // content as the properties.
        call("track", "{\"eventName\":\"no_props\"}");
        call("track", "{\"eventName\":\"level_pass\",\"props\":{\"k\":\"v\"}}");
        call("doStatistics", "{\"eventName\":\"stat\",\"content\":{\"c\":1}}");
        await(() -> event("level_pass") != null && event("stat") != null);
        assertEquals(5, event("level_pass").getInt("current_level"));
        assertEquals(1, event("stat").getInt("c"));
        assertNull(event("no_props"));
    }

    @Test
    public void gameRedPacketIsReceivedAndCompletesWhenClosed() throws Exception {
        call("OpenGameRed", "{\"type\":3}");
        MoneyRewardDialog packet = (MoneyRewardDialog) ShadowDialog.getLatestDialog();
        // For type 3 the watch-ad tip is hidden.
        assertEquals(View.INVISIBLE, packet.findViewById(com.obraren.gamesupport.R.id.watch_ad_tip).getVisibility());
        await(() -> {
            // The click is repeated inside the await because receiving the packet goes through the
            // server before the result dialog appears.
            packet.findViewById(com.obraren.gamesupport.R.id.open_btn).performClick();
            return ShadowDialog.getLatestDialog() instanceof MoneyRewardResultDialog;
        });
        // Receiving does not complete the call; only closing does.
        assertFalse(lastJs().contains("onNativeComplete"));
        // Dismissing the result dialog also closes the packet, and after idle the completion
        // arrives with id 7.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertFalse(packet.isShowing());
        assertEquals("javascript:onNativeComplete(7)", lastJs());
    }

    @Test
    public void otherDialogsShowTheirDataAndComplete() throws Exception {
        // A null argument must not break the call; the dialog inspected is the later one, titled
        // T.
        call("OpenGeneralDialog", null);
        call("OpenGeneralDialog", "{\"title\":\"T\"}");
        GeneralRewardDialog general = (GeneralRewardDialog) ShadowDialog.getLatestDialog();
        assertEquals("T", ((TextView) general.findViewById(com.obraren.gamesupport.R.id.title_tv)).getText().toString());
        general.findViewById(com.obraren.gamesupport.R.id.close_btn).performClick();
        // Closing posts the completion to the main looper, so it appears only after idle.
        idle();
        assertEquals("javascript:onNativeComplete(7)", lastJs());

        call("OpenBalanceDialog", "{}");
        await(() -> ShadowDialog.getLatestDialog() instanceof MoneyBalanceDialog);
        TextView remain = ShadowDialog.getLatestDialog().findViewById(com.obraren.gamesupport.R.id.remain_money_tv);
        // The balance text is shown with two decimals.
        assertEquals("0.00", remain.getText().toString());

        call("OpenNewBirdRed", "{}");
        await(() -> ShadowDialog.getLatestDialog() instanceof NewUserDialog);
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("javascript:onNativeComplete(7)", lastJs());
    }

    @Test
    public void navigationAndLifecycleCalls() {
        call("enableOnBackpressed", "{\"enable\":true}");
        // With back handling enabled, a back press goes to the page as onBackPressed() and the
        // activity stays open.
        page.onBackPressed();
        assertEquals("javascript:onBackPressed()", lastJs());
        assertFalse(page.isFinishing());
        call("enableOnResumeOnPause", "{\"enable\":false}");
        controller.pause();
        // With enable false, pausing no longer sends onGamePause() to the page.
        assertNotEquals("javascript:onGamePause()", lastJs());

        call("backHome", "{}");
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // The param object becomes the extras of a new CocosWebViewActivity, and a CocosManager
        // session starts.
        call("launchSceneSdkPage", "{\"type\":\"cocosHandler\",\"param\":{\"htmlUrl\":\"http://127.0.0.1:9/c.html\",\"isFullScreen\":true}}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CocosWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isFullScreen", false));
        assertNotNull(CocosManager.getInstance().getCurrentSession());

        page = openPage(started).get();
        // finishCocosLaunch finishes the bound page and ends the session.
        call("finishCocosLaunch", "{}");
        assertTrue(page.isFinishing());
        assertNull(CocosManager.getInstance().getCurrentSession());
    }
}
