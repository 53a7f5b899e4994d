/*
 * Each test sets a product id through the SDK parameters, builds a dialog on a Robolectric
 * activity and feeds it a PreReceiveBean, either built by hand or fetched from CurrencyApi. It
 * then taps the claim view and waits for the result dialog that Robolectric reports as the latest
 * shown. Taps go through click, which idles the main looper so that UI work posted by the tap runs
 * before the asserts. Dismiss codes are gathered in results. The level-up tests also use the
 * counters in the "close_ad_show_config" preferences, and two private fields reached by
 * reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.gamesupport.R;
import com.obraren.gamesupport.data.CommonRewardReceiveBean;
import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.gamesupport.levelup.LevelUpDialog;
import com.obraren.gamesupport.money_reward.MoneyRewardDialog2;
import com.obraren.gamesupport.money_reward.MoneyRewardResultDialog;
import com.obraren.gamesupport.money_reward.MoneyRewardResultDialog2;
import com.obraren.gamesupport.newuser.NewUserDialog;
import com.obraren.gamesupport.newuser.NewUserDialog2;
import com.obraren.gamesupport.newuser.NewUserDialogGroupB;
import com.obraren.gamesupport.newuser.NewUserRewardDialog;
import com.obraren.gamesupport.newuser.NewUserRewardDialog2;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.IAdListener;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.util.PreferenceUtils;
import com.robinhood.ticker.TickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

/** The level-up, red-packet and new-user dialogs against the server stand-in, opened as their openers open them. */
public class RewardDialogsTest extends ServerTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own activity and its own
     * results list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Codes the dialogs hand their dismiss listener, in order: the tests expect 1 after a claim's
     * continue button and -1 after the close button.
     */
    private final List<Integer> results = new ArrayList<>();

    /**
     * Replaces the SDK parameters with ones that carry only this product id, through the builder's
     * a(...) calls; each test calls it before building its dialog, and the dialogs behave
     * differently under 18500, 18600 and 18700.
     */
    private static void prdid(String prdid) {
        SceneAdSdk.setParams(SceneAdParams.builder().a(prdid).a());
    }

    /**
     * Blocks until the server answers; on a failed request the value is null, because Answer keeps
     * the failure message apart.
     */
    private PreReceiveBean preReceive(String code) throws InterruptedException {
        Answer<PreReceiveBean> answer = new Answer<>();
        CurrencyApi.getInstance(app).requestPreReceive(code, answer);
        return answer.await().value;
    }

    /** Waits for the requests sent before this one: the server answers in turn. */
    private void settle() throws InterruptedException {
        // The double-brace initializer sends requestRemain as the Answer is built, with itself as
        // the callback; only the arrival of the answer matters, not its value.
        new Answer<ReceiveResponse>() {{ CurrencyApi.getInstance(app).requestRemain(this); }}.await();
    }

    /**
     * Only the latest dialog is checked, so a wanted dialog that was opened and then covered by a
     * later one would never be found and the wait would run out.
     */
    private static <T extends Dialog> T awaitDialog(Class<T> type) throws InterruptedException {
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /**
     * Idling after performClick runs the tasks the click posted to the main looper; work answered
     * by the server still needs await or awaitDialog.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void moneyPacketNeedsCodeAndIsClaimedThroughVideo() throws Exception {
        prdid("18700");
        MoneyRewardDialog2 dialog = new MoneyRewardDialog2(activity);
        dialog.setDismissListener(results::add);
        // A bean without a code is refused: the dialog never shows.
        dialog.showWithPreReceive(new PreReceiveBean());
        assertFalse(dialog.isShowing());

        PreReceiveBean bean = new PreReceiveBean();
        bean.setCode("5R31SXHuuUQ7");
        bean.setWatchAd(1);
        bean.setRewardWatchAdTip("看视频领取");
        dialog.showWithPreReceive(bean);
        // Opening sends a request for the code's token; settle waits for its answer before the tip
        // view is read.
        settle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.watch_ad_tip).getVisibility());
        assertEquals("看视频领取", text(dialog, R.id.watch_ad_tip));
        click(dialog, R.id.lottie_view);

        MoneyRewardResultDialog2 result = awaitDialog(MoneyRewardResultDialog2.class);
        // The texts fit a withdrawal line of 10 and 1000 beans to the yuan: 0.30 gives ≈300 and 10
        // − 0.30 = 9.70 still to earn.
        assertEquals("0.30", text(result, R.id.reward_tv));
        assertEquals("≈300现金豆", text(result, R.id.tv_coin));
        assertEquals("余额：0.30元", text(result, R.id.remain_money_tv));
        assertEquals("再赚9.70即可提现", text(result, R.id.exchange_tip));
        // Continue on the result closes the packet dialog as well, which reports 1 to its
        // listener.
        click(result, R.id.continue_btn);
        assertFalse(dialog.isShowing());
        assertEquals(List.of(1), results);
    }

    @Test
    public void moneyPacketWithoutVideoIsClaimedByATapAfterAFailedFetch() throws Exception {
        prdid("18700");
        // Kept so the working address can be put back once the failure has happened.
        String server = System.getProperty("luckyremove.apiBase");
        System.setProperty("luckyremove.apiBase", "http://127.0.0.1:9"); // no answer: the token fetched on opening fails
        MoneyRewardDialog2 dialog = new MoneyRewardDialog2(activity);
        PreReceiveBean bean = new PreReceiveBean();
        bean.setCode("3zvWvBOAvsGC");
        dialog.showWithPreReceive(bean);
        // The failed fetch shows exactly one toast; waiting for it makes sure the failure is
        // handled before the address is restored, so the fetch cannot reach the live server late.
        await(() -> ShadowToast.shownToastCount() == 1);
        System.setProperty("luckyremove.apiBase", server);
        // watchAd is never set on this bean, and the tap claims directly once the address works
        // again.
        click(dialog, R.id.lottie_view);
        // This code is worth 1.00 on the server, where 5R31SXHuuUQ7 is worth 0.30.
        assertEquals("1.00", text(awaitDialog(MoneyRewardResultDialog2.class), R.id.reward_tv));
    }

    @Test
    public void newUserPacketOfSpecialProductShowsMoneyResult() throws Exception {
        prdid("18500");
        NewUserDialog dialog = new NewUserDialog(activity);
        dialog.setDismissListener(results::add);
        dialog.showWithData(preReceive("3zvWvBOAvsGC"));
        assertEquals("1.00", text(dialog, R.id.reward_money));
        // Under product 18500 this dialog has no ad container at all, so the lookup gives null
        // rather than an empty view.
        assertNull(dialog.findViewById(R.id.fl_ad_container));
        click(dialog, R.id.lottie_view);

        MoneyRewardResultDialog result = awaitDialog(MoneyRewardResultDialog.class);
        assertEquals("1.00", text(result, R.id.reward_tv));
        // 10 − 1.00 = 9.00 still to earn, the same withdrawal line as in the MoneyRewardDialog2
        // test.
        assertEquals("再赚9.00即可提现", text(result, R.id.exchange_tip));
        click(result, R.id.continue_btn);
        assertFalse(dialog.isShowing());
        assertEquals(List.of(1), results);
    }

    @Test
    public void groupBShowsNativeAdAndClaimsThroughTransitionVideo() throws Exception {
        prdid("18600");
        NewUserDialogGroupB dialog = new NewUserDialogGroupB(activity);
        dialog.setDismissListener(results::add);
        dialog.showWithData(preReceive("5R31SXHuuUQ7"));
        // One child: the native ad view placed in the container on opening.
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.fl_ad_container)).getChildCount());
        click(dialog, R.id.lottie_view);

        // Under 18600 the claim ends in NewUserRewardDialog, not MoneyRewardResultDialog.
        NewUserRewardDialog result = awaitDialog(NewUserRewardDialog.class);
        assertEquals("0.30", text(result, R.id.remain_money_tv));
        assertEquals("≈300现金豆", text(result, R.id.tv_coin));
        click(result, R.id.continue_btn);
        assertFalse(dialog.isShowing());
        assertEquals(List.of(1), results);
    }

    @Test
    public void newUserPacket2ShowsItsResultDialog() throws Exception {
        prdid("18700");
        NewUserDialog2 dialog = new NewUserDialog2(activity);
        dialog.showWithReceiveData(preReceive("3zvWvBOAvsGC"));
        click(dialog, R.id.lottie_view);
        NewUserRewardDialog2 result = awaitDialog(NewUserRewardDialog2.class);
        assertEquals("1.00", text(result, R.id.remain_money_tv));
        // The continue button is animated by the time the result dialog shows.
        assertNotNull(result.findViewById(R.id.continue_btn).getAnimation());
        click(result, R.id.continue_btn);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedClaimTakesTheTapAgain() throws Exception {
        prdid("18500");
        NewUserDialog dialog = new NewUserDialog(activity);
        PreReceiveBean used = new PreReceiveBean();
        // The server refuses the token "used" with the message asserted below.
        used.setToken("used");
        dialog.showWithData(used);
        click(dialog, R.id.lottie_view);
        // Each tap after a failure sends a new claim: a second toast proves the first failure left
        // the tap working.
        await(() -> ShadowToast.shownToastCount() == 1);
        click(dialog, R.id.lottie_view);
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("红包已领取或不存在", ShadowToast.getTextOfLatestToast());
        // A failed claim keeps the dialog open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void closeCountdownIsShiftedByTheSecondsGone() throws Exception {
        // The second value, 1, is the countdown setting the comment below works from.
        ApiServer.setBaseConfig("8", "1");
        prdid("18500");
        NewUserDialog dialog = new NewUserDialog(activity);
        dialog.setDismissListener(results::add);
        // Taken before showWithData so the sleep and the 1900 ms limit count from the opening.
        long shown = System.currentTimeMillis();
        dialog.showWithData(preReceive("3zvWvBOAvsGC"));
        View close = dialog.findViewById(R.id.close_btn);
        assertEquals(View.INVISIBLE, close.getVisibility());
        // after the first tick of 3 s, config 1 leaves 1 - 1 = 0 s: shown before the second tick
        Thread.sleep(1200 - (System.currentTimeMillis() - shown));
        // Idling runs the countdown ticks that are due; the loop stops at 1.9 s, so a close button
        // that appears only at a later tick fails the assert.
        while (close.getVisibility() != View.VISIBLE && System.currentTimeMillis() - shown < 1900) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // The close button reports -1, unlike the 1 of a claim.
        assertEquals(List.of(-1), results);
    }

    @Test
    public void levelUpRollsCoinsShowsBannerAndDoublesThroughVideo() throws Exception {
        prdid("18700");
        // Level 12 comes back in the dialog's title text.
        UserPropertyApi.getInstance(app).setVirusProperty(12);
        Answer<CommonRewardReceiveBean> award = new Answer<>();
        // A 50-coin award with multiple 1, fetched from the server, is the bean the dialog shows.
        RewardApi.getInstance(app).requestAwardFloatRedPacket(50, 1, award);
        LevelUpDialog dialog = new LevelUpDialog(activity);
        dialog.showReward(award.await().value);
        TickerView ticker = dialog.findViewById(R.id.sceneAdSdk_ticker_view);
        assertEquals("恭喜升级为 Lv.12", text(dialog, R.id.tv_level));
        assertEquals("50", ticker.getText());
        // One child: the banner ad added to the container.
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.xmSceneAdContainer)).getChildCount());
        // 50 coins ≈ 0.05 yuan, at the same 1000 to the yuan as 300 ≈ 0.30 above.
        await(() -> text(dialog, R.id.user_coin_coin_info_num).equals("50≈0.05元"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_double).getVisibility());

        click(dialog, R.id.tv_double);
        // The double goes through a video and rolls the ticker to 2 × 50 = 100, and the balance to
        // 0.10.
        await(() -> "100".equals(ticker.getText()) && text(dialog, R.id.user_coin_coin_info_num).equals("100≈0.10元"));
        // Back is consumed (true) and the dialog stays open; only iv_close closes it.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.isShowing());
        click(dialog, R.id.iv_close);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void levelUpCloseShowsTheContinueAdByTheIntervalRule() {
        prdid("18700");
        PreferenceUtils prefs = new PreferenceUtils(app, "close_ad_show_config");
        // interval, closes so far, continue ad shown: 0 always, 9999 never, else every interval-th close
        for (int[] rule : new int[][]{{0, 5, 1}, {9999, 0, 0}, {3, 1, 0}, {3, 3, 1}}) {
            prefs.putInt("interval", rule[0]);
            prefs.putInt("current", rule[1]);
            LevelUpDialog dialog = new LevelUpDialog(activity);
            CommonRewardReceiveBean reward = new CommonRewardReceiveBean();
            reward.setCoin(10);
            // The click is not followed by an idle: the asserts see what the close does at once.
            dialog.showReward(reward);
            dialog.findViewById(R.id.iv_close).performClick();
            assertFalse(dialog.isShowing());
            // The dialog's content is hidden exactly when the continue ad is shown over it, which
            // is how each row's third value is checked.
            int content = dialog.findViewById(R.id.sceneadsdk_generalWinningDialogContent).getVisibility();
            assertEquals(rule[2] == 1 ? View.INVISIBLE : View.VISIBLE, content);
            // Every close adds one to the count, whether the ad showed or not; with interval 3, a
            // close at 3 shows the ad and one at 1 does not.
            assertEquals(rule[1] + 1, prefs.getInt("current"));
        }
    }

    @Test
    public void levelUpClosesWhenTheContinueAdFailsToShow() throws Exception {
        prdid("18700");
        // Interval 0 makes every close try the continue ad.
        new PreferenceUtils(app, "close_ad_show_config").putInt("interval", 0);
        LevelUpDialog dialog = new LevelUpDialog(activity);
        CommonRewardReceiveBean reward = new CommonRewardReceiveBean();
        reward.setCoin(10);
        dialog.showReward(reward);
        // continueAd is private, so it is reached by reflection.
        AdWorker continueAd = (AdWorker) field(LevelUpDialog.class, "continueAd").get(dialog);
        continueAd.destroy(); // the loaded ad is no longer there to show
        dialog.findViewById(R.id.iv_close).performClick();
        ((IAdListener) field(AdWorker.class, "listener").get(continueAd)).onAdShowFailed();
        assertFalse(dialog.isShowing());
    }

    /**
     * getDeclaredField finds only fields declared on that class, not inherited ones; setAccessible
     * lets a private one be read.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
