/*
 * Robolectric tests for SignInDialog shown through showSignInDialogWithListener with a
 * dismissal-counting listener. They cover the reward ticker and its doubling, even when the reward
 * is reported off the main thread, and the double offer by launch type. They also cover the
 * server-limited close ad, the lit day points, the tip's target and its fallback, the more
 * button's countdown and the null-bean toast.
 */
package com.obraren.gamesupport.signInDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.obraren.gamesupport.R;
import com.obraren.gamesupport.signInDialog.data.SignInDialogBean;
import com.obraren.gamesupport.view.ticker.TickerView;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.net.NetRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInDialogTest extends SignInDialogTestBase {

    /**
     * Uses a reward of 120 with the signed and successful sign days equal; showDouble keeps the
     * bean's default unless a test sets it.
     */
    private static SignInDialogBean bean(int sign) {
        SignInDialogBean bean = new SignInDialogBean();
        bean.setValue(120);
        bean.setSign(sign);
        bean.setSuccesSignDay(sign);
        return bean;
    }

    /**
     * Uses launch type 0; idling the main looper finishes posted work before the latest dialog is
     * read.
     */
    private Dialog show(SignInDialogBean bean) {
        SignInDialog.showSignInDialogWithListener(activity, bean, 0, () -> dismissals++);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the resource id that the view's background, or an ImageView's source drawable, was
     * created from.
     */
    private static int drawable(View view, boolean background) {
        return shadowOf(background ? view.getBackground() : ((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheServersSignInAndDoublesItThroughTheDoubleAd() {
        SignInDialogBean bean = signIn(activity);
        Dialog dialog = show(bean);
        assertTrue(dialog instanceof SignInDialog && dialog.isShowing());
        // The bean from signIn shows 50 in a non-white ticker, with the unit label and the
        // sign-success title image.
        assertEquals("50", ((TickerView) dialog.findViewById(R.id.sceneAdSdk_ticker_view)).getText());
        assertNotEquals(Color.WHITE, ((TickerView) dialog.findViewById(R.id.sceneAdSdk_ticker_view)).getTextColor());
        assertEquals("现金豆", text(dialog, R.id.general_winning_unit1));
        assertEquals(R.drawable.gamesupport_signin_title_sign_success, drawable(dialog.findViewById(R.id.sceneadsdk_headImage), false));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.sceneAdSd_double_btn).getVisibility());

        dialog.findViewById(R.id.sceneAdSd_double_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        // 100 is 50 doubled; once the ticker shows it, the loading dialog has closed.
        waitFor(() -> "100".equals(((TickerView) dialog.findViewById(R.id.sceneAdSdk_ticker_view)).getText()), 10000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Doubled: closing opens no follow-up offer and tells the listener.
        dialog.dismiss();
        assertEquals(1, dismissals);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DefaultDoubleRewardDialog);
    }

    @Test
    public void aDoubleRewardReportedOffTheMainThreadStillDoubles() throws Exception {
        Dialog dialog = show(signIn(activity));
        // Reads the private doubleAd field and shows that ad on a plain thread. Joining the thread
        // and collecting its uncaught exceptions makes any crash appear in the empty-list check.
        Field field = SignInDialog.class.getDeclaredField("doubleAd");
        field.setAccessible(true);
        Thread sdk = new Thread(((AdWorker) field.get(dialog))::show); // the ad SDK reports the reward on its own thread
        List<Throwable> crashes = new ArrayList<>();
        sdk.setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        sdk.start();
        sdk.join();
        assertEquals(List.of(), crashes);
        waitFor(() -> "100".equals(((TickerView) dialog.findViewById(R.id.sceneAdSdk_ticker_view)).getText()), 10000);
    }

    @Test
    public void closingWithoutTheDoubleOffersItAgainByLaunchType() {
        // Signed day 2 with showDouble set: launch type 0 opens DefaultDoubleRewardDialog on
        // close. The listener count goes from 0 to 1 only when that offer is dismissed.
        SignInDialogBean bean = bean(2);
        bean.setShowDouble(true);
        show(bean).dismiss();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(DefaultDoubleRewardDialog.class, offer.getClass());
        assertEquals(0, dismissals);
        offer.dismiss();
        assertEquals(1, dismissals);

        // Launch type 1 opens DoubleRewardDialog, and closing works with a null listener.
        SignInDialog.showSignInDialogWithListener(activity, bean, 1, null);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(DoubleRewardDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void theCloseButtonShowsTheCloseAdOnlyWhenTheServerSaysSo() {
        Dialog first = show(bean(1));
        first.findViewById(R.id.iv_dialog_close_btn).performClick();
        waitFor(() -> !first.isShowing(), 10000);
        // The first close hides the dialog content while the close ad runs.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.sceneadsdk_generalWinningDialogContent).getVisibility());

        // Within the server's interval the close ad is refused: the dialog just closes.
        Dialog second = show(bean(1));
        second.findViewById(R.id.iv_dialog_close_btn).performClick();
        waitFor(() -> !second.isShowing(), 10000);
        assertEquals(View.VISIBLE, second.findViewById(R.id.sceneadsdk_generalWinningDialogContent).getVisibility());
        assertEquals(2, dismissals);
    }

    @Test
    public void daysUpToTheSignAreLitAndDaySevenOpensTheGift() {
        // Signed day 3 lights points 1 to 3 and leaves 4 to 6 plain; point 7 is the closed gift
        // and the head shows the plain sign title.
        Dialog dialog = show(bean(3));
        int[] points = {R.id.sign_point1, R.id.sign_point2, R.id.sign_point3, R.id.sign_point4, R.id.sign_point5, R.id.sign_point6};
        for (int i = 0; i < 6; i++) {
            assertEquals(i < 3 ? R.drawable.gamesupport_signin_point_light : R.drawable.gamesupport_signin_point,
                    drawable(dialog.findViewById(points[i]), true));
        }
        assertEquals(R.drawable.gamesupport_signin_gift, drawable(dialog.findViewById(R.id.sign_point7), true));
        assertEquals(R.drawable.gamesupport_signin_title_sign, drawable(dialog.findViewById(R.id.sceneadsdk_headImage), false));

        // Signed day 7 lights point 6 and opens the gift on point 7.
        dialog = show(bean(7));
        assertEquals(R.drawable.gamesupport_signin_point_light, drawable(dialog.findViewById(R.id.sign_point6), true));
        assertEquals(R.drawable.gamesupport_signin_gift_open, drawable(dialog.findViewById(R.id.sign_point7), true));
    }

    @Test
    public void theTipTargetsTwentyDaysInGroupOneAndSevenOtherwise() throws Exception {
        Dialog dialog = show(bean(3));
        // With the server reachable, the tip counts 3 signed days toward a 20-day target.
        waitFor(() -> text(dialog, R.id.sceneadsdk_signInTxt).equals("已签3天 连续签20天领大礼"), 10000);

        // Binds a free port and closes it at once, then points the API base there. The next
        // request is refused and the tip falls back to a 7-day target.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(NetRequest.API_BASE_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        Dialog failed = show(bean(3));
        waitFor(() -> text(failed, R.id.sceneadsdk_signInTxt).equals("已签3天 连续签7天领大礼"), 10000);
    }

    @Test
    public void theMoreButtonWorksOnlyAfterItsCountdown() {
        Dialog dialog = show(bean(1));
        // The more button counts down first. A click while it reads 3s is ignored, because the
        // dialog is still showing once the label becomes the acknowledge text.
        waitFor(() -> text(dialog, R.id.sceneAdSd_more_btn).equals("3s"), 2000);
        dialog.findViewById(R.id.sceneAdSd_more_btn).performClick();

        waitFor(() -> text(dialog, R.id.sceneAdSd_more_btn).equals("我知道了"), 6000);
        assertTrue(dialog.isShowing());
        // After the countdown, the same button closes the dialog and the listener counts one
        // dismissal.
        dialog.findViewById(R.id.sceneAdSd_more_btn).performClick();
        waitFor(() -> !dialog.isShowing(), 10000);
        assertEquals(1, dismissals);
    }

    @Test
    public void aNullBeanShowsTheToastAndNoDialog() {
        // A null bean shows no dialog, only the missing-config toast, and still calls the listener
        // once.
        assertNull(show(null));
        assertEquals("没有配置参数...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dismissals);
    }
}
