/*
 * Tests the wallpaper reward screens. SetWallpaperRedpacketDialog is a fragment dialog whose close
 * button appears only after a delay, and whose close button and icon report dismiss and confirm to
 * its callback; it must also survive the activity being recreated. WallpaperAwardDialog is an
 * activity given a WallpaperAwardBean under the model extra, built from a WallpaperAwardRequest
 * answer from ApiServer or from JSON put together by showAward. It is checked through its text
 * views and result code.
 */
package com.quavafen.luckyremove.business.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.net.NetRequest;
import com.obraren.stepaward.business.R;
import com.quavafen.luckyremove.business.net.bean.wallpaper.WallpaperAwardBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDialogsTest {

    @Test
    public void redpacketDialogShowsCloseLateAndReportsTheChoice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        SetWallpaperRedpacketDialog.RedpacketCallback callback = new SetWallpaperRedpacketDialog.RedpacketCallback() {
            public void onConfirm() { calls.add("confirm"); }
            public void onDismiss() { calls.add("dismiss"); }
        };
        SetWallpaperRedpacketDialog dialog = new SetWallpaperRedpacketDialog(callback);
        dialog.show(activity.getSupportFragmentManager(), "wallpaper");
        // Idling runs the pending fragment transaction, so the dialog's view exists.
        shadowOf(Looper.getMainLooper()).idle();
        View close = dialog.getView().findViewById(R.id.iv_close);
        // Hidden at first; after three seconds of looper time it must be visible.
        assertFalse(close.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("wallpaper"));

        dialog = new SetWallpaperRedpacketDialog(callback);
        dialog.show(activity.getSupportFragmentManager(), "wallpaper");
        shadowOf(Looper.getMainLooper()).idle();
        // The icon closes the dialog and reports confirm only, so with the close in the first
        // round the list reads dismiss, then confirm.
        dialog.getView().findViewById(R.id.img_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("wallpaper"));
        assertEquals(List.of("dismiss", "confirm"), calls);
    }

    @Test
    public void redpacketDialogSurvivesTheScreensRecreation() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // A null callback must be accepted; the tag finds the restored fragment in the new
        // activity's manager.
        new SetWallpaperRedpacketDialog(null).show(screen.get().getSupportFragmentManager(), "wallpaper");
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("wallpaper"));
    }

    @Test
    public void serverAwardIsShownWithTheBalance() throws Exception {
        // The server is set only for the request and reset as soon as the answer arrives, before
        // the dialog is built.
        System.setProperty(NetRequest.API_BASE_PROPERTY, ApiServer.start());
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        new WallpaperAwardRequest(RuntimeEnvironment.getApplication())
                .requestAwardWallpaperCoin(1, answer::set, error -> fail(error.toString()));
        for (long end = System.currentTimeMillis() + 5000; answer.get() == null; Thread.sleep(10)) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.setProperty(NetRequest.API_BASE_PROPERTY, "http://127.0.0.1:9"); // the closed port the build gives the tests
        // Only the answer's data object is parsed into the bean, through its string form.
        WallpaperAwardDialog dialog = show(JSON.parseObject(answer.get().getJSONObject("data").toString(), WallpaperAwardBean.class));
        // For the server's answer, 2500 must appear as the award, as ≈2.5 in brackets and as the
        // remaining balance.
        assertEquals("+2500现金豆", text(dialog, R.id.tv_award_bean));
        assertEquals("(≈2.5元)", text(dialog, R.id.tv_award_cash));
        assertEquals("现金豆余额：2500", text(dialog, R.id.tv_cash_remain));
    }

    @Test
    public void awardTextTellsWhatIsLeftForTheBalance() {
        assertEquals("再赚7.0元即可提现", text(showAward(100, 3000), R.id.tv_need_more));
    }

    @Test
    public void awardConfirmReturns6264() {
        WallpaperAwardDialog dialog = showAward(100, 0);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Read through the shadow, since no caller exists to receive the result.
        assertEquals(6264, shadowOf(dialog).getResultCode());
        assertTrue(dialog.isFinishing());
    }

    static WallpaperAwardDialog showAward(int operateCoin, int coin) {
        // Keys are unquoted, which fastjson's parser accepts; for example, 100 and 0 give
        // {usercoindetaildto:{operateCoin:100},usercoindto:{coin:0}}.
        return show(JSON.parseObject("{usercoindetaildto:{operateCoin:" + operateCoin + "},usercoindto:{coin:" + coin + "}}",
                WallpaperAwardBean.class));
    }

    static WallpaperAwardDialog show(WallpaperAwardBean bean) {
        // The key model must match the one the dialog reads its bean from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperAwardDialog.class).putExtra("model", bean);
        return Robolectric.buildActivity(WallpaperAwardDialog.class, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if no view
     * has that id.
     */
    static String text(WallpaperAwardDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
