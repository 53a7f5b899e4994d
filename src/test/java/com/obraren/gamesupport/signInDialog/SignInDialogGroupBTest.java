/*
 * Robolectric tests for SignInDialogGroupB. Each test shows the dialog through showWithListener
 * with a listener that counts dismissals, then checks the latest dialog's views. The tests cover
 * the lit day points and gift icons, the tip and money-tip texts by signed day, the double-reward
 * button, and the double offer that mode picks on close.
 */
package com.obraren.gamesupport.signInDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.obraren.gamesupport.R;
import com.obraren.gamesupport.signInDialog.data.SignInDialogBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInDialogGroupBTest extends SignInDialogTestBase {

    /**
     * Uses a fixed reward of 50 and a multiple of 2. The signed day and the successful sign day
     * are equal, and firstWeek changes the day-seven tip.
     */
    private static SignInDialogBean bean(int signedDays, boolean firstWeek) {
        SignInDialogBean bean = new SignInDialogBean();
        bean.setValue(50);
        bean.setMulriple(2);
        bean.setSign(signedDays);
        bean.setSuccesSignDay(signedDays);
        bean.setFirstWeek(firstWeek);
        return bean;
    }

    /**
     * Idling the main looper runs the dialog's posted work before the latest dialog is read.
     */
    private Dialog show(SignInDialogBean bean, int mode) {
        SignInDialogGroupB.showWithListener(activity, bean, mode, () -> dismissals++);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Compares the resource id a view's background was inflated from, not its pixels.
     */
    private static int background(Dialog dialog, int id) {
        return shadowOf(dialog.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsEachDayTheTipAndTheLightSweep() {
        Dialog dialog = show(bean(1, true), 0);
        assertTrue(dialog instanceof SignInDialogGroupB && dialog.isShowing());
        assertEquals("1", text(dialog, R.id.sign_point1));
        assertEquals(R.drawable.gamesupport_signin_point_light, background(dialog, R.id.sign_point1));
        assertEquals(R.drawable.gamesupport_signin_point, background(dialog, R.id.sign_point2));
        assertEquals(R.drawable.gamesupport_signin_gift, background(dialog, R.id.sign_point3));
        assertEquals(R.drawable.gamesupport_signin_gift, background(dialog, R.id.sign_point7));
        // Signed day 1 needs 2 more days to reach day 3, and signed day 4 needs 3 more to reach
        // day 7. Day 7 outside the first week gets the today's-gift tip instead.
        assertEquals("再签到2天可领2元现金红包", text(dialog, R.id.sceneadsdk_signInTxt));
        assertNotNull(dialog.findViewById(R.id.sceneadsdk_winning_dialog_anim_img).getAnimation());

        assertEquals("今天签到可领大礼包", text(show(bean(7, false), 0), R.id.sceneadsdk_signInTxt));
        assertEquals("再签到3天可领3元现金红包", text(show(bean(4, true), 0), R.id.sceneadsdk_signInTxt));
    }

    @Test
    public void theMoneyTipShowsOnDaysThreeAndSevenOnly() {
        // The money tip shows on signed days 3 and 7 and is gone on day 4.
        assertEquals(View.VISIBLE, show(bean(3, true), 0).findViewById(R.id.tv_money_tips).getVisibility());
        assertEquals(View.VISIBLE, show(bean(7, true), 0).findViewById(R.id.tv_money_tips).getVisibility());
        assertEquals(View.GONE, show(bean(4, true), 0).findViewById(R.id.tv_money_tips).getVisibility());
    }

    @Test
    public void theDoubleAdDoublesAndTheCloseButtonCloses() {
        // After the double ad, the more button's label changes and the double container hides.
        // Closing then opens no SignInDoubleDialog, because the reward is already doubled.
        Dialog dialog = show(signIn(activity), 0);
        dialog.findViewById(R.id.sceneAdSd_double_btn).performClick();
        waitFor(() -> text(dialog, R.id.sceneAdSd_more_btn).equals("更多赚钱任务"), 10000);
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_double_btn_container).getVisibility());

        dialog.findViewById(R.id.iv_dialog_close_btn).performClick();
        waitFor(() -> !dialog.isShowing(), 10000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof SignInDoubleDialog);
    }

    @Test
    public void closingWithoutTheDoubleOffersItAgainByMode() {
        // Closing an undoubled dialog with showDouble set opens SignInDoubleDialog in mode 0 and
        // SignInDoubleDialogSecondary in mode 1. After the dialog and its offer have both closed,
        // the listener has counted one dismissal.
        SignInDialogBean bean = bean(2, true);
        bean.setShowDouble(true);
        show(bean, 0).dismiss();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(SignInDoubleDialog.class, offer.getClass());
        offer.dismiss();
        assertEquals(1, dismissals);

        show(bean, 1).dismiss();
        assertEquals(SignInDoubleDialogSecondary.class, ShadowDialog.getLatestDialog().getClass());
    }
}
