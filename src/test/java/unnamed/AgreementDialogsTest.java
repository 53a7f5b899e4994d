/*
 * Dialog tests run against a plain Activity that is built and set up afresh for each test
 * instance. Each test shows a dialog, finds its views by id and clicks buttons or text spans. It
 * then checks the shown text, the dismissal, and the activity or preference the click produced.
 * The agreement link opens its page through the router, so routes must be registered first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavafen.luckyremove.AppStart;
import com.quavafen.luckyremove.R;
import com.quavafen.luckyremove.business.net.AgreementLoader;
import com.quavafen.luckyremove.business.utils.PreferenceHelper;
import com.quavafen.luckyremove.module.web.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The new-user reward, withdraw-limit and protocol dialogs, and the agreement page their links open. */
@RunWith(RobolectricTestRunner.class)
public class AgreementDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** What the arouter-register Gradle plugin does on a device: the JVM has no dex to scan for routes. */
    static void registerRoutes() throws Exception {
        AppStart.registerRoutes();
    }

    @Test
    public void newUserRewardShowsAmountBannerAndOpensAgreementPage() throws Exception {
        // Must run before the link is clicked, because the page is started by route.
        registerRoutes();
        NewUserRewardDialog dialog = new NewUserRewardDialog(activity, "8.88");
        dialog.show();
        // Work posted by show, such as filling the ad container, only runs once the looper is
        // drained. Only after that can the child count be checked.
        ShadowLooper.idleMainLooper();
        assertEquals("8.88", ((TextView) dialog.findViewById(R.id.rmb_num)).getText().toString());
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.ad_content_layout)).getChildCount());

        TextView agreement = dialog.findViewById(R.id.user_agreement);
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        // The text holds three clickable spans, and the third opens the withdraw-rule page.
        assertEquals(3, links.length);
        links[2].onClick(agreement);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("提现规则", page.getStringExtra("title"));
        // Despite its name, the html extra holds the URL that AgreementLoader builds for the
        // withdraw-rule key.
        assertEquals(AgreementLoader.getUrl(AgreementUrls.WITHDRAW_RULE), page.getStringExtra("html"));

        // The page is built from the captured intent, and its title is taken from the title extra.
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, page).setup().get();
        assertEquals("提现规则", web.getTitle().toString());
        ViewGroup content = web.findViewById(android.R.id.content);
        // This depends on the layout: the WebView is the second child of the content's first
        // child.
        WebView webView = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        assertEquals(page.getStringExtra("html"), shadowOf(webView).getLastLoadedUrl());

        // The bottom button dismisses the dialog and also empties the ad container.
        dialog.findViewById(R.id.bottom_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.ad_content_layout)).getChildCount());
    }

    @Test
    public void withdrawLimitShowsAmountsAndConfirmGoesToListenerOrDismisses() {
        List<Dialog> confirmed = new ArrayList<>();
        // The arguments are the title, an empty message, the amount withdrawn today (50), the
        // daily limit (200), the button text and the listener. The empty message falls back to the
        // default text checked below, and both numbers are shown with fixed text around them.
        WithdrawExceedLimitDialog withListener = new WithdrawExceedLimitDialog(activity, "额度不足", "",
                50, 200, "好的", confirmed::add);
        withListener.show();
        assertEquals("单日额度200元", ((TextView) withListener.findViewById(R.id.tv_everyday_limit)).getText().toString());
        assertEquals("50元", ((TextView) withListener.findViewById(R.id.tv_today_withdraw_count)).getText().toString());
        assertEquals("额度不足", ((TextView) withListener.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("今日提现已达上限，请明天再来", ((TextView) withListener.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals("好的", ((TextView) withListener.findViewById(R.id.dialog_button)).getText().toString());
        // With a listener, confirm passes the dialog to it and leaves it showing. Closing is done
        // through the close icon.
        withListener.findViewById(R.id.dialog_button).performClick();
        assertEquals(withListener, confirmed.get(0));
        assertTrue(withListener.isShowing());
        withListener.findViewById(R.id.iv_close).performClick();
        assertFalse(withListener.isShowing());

        // With null texts and no listener, the confirm button dismisses the dialog itself.
        WithdrawExceedLimitDialog plain = new WithdrawExceedLimitDialog(activity, null, null, 0, 200, null, null);
        plain.show();
        plain.findViewById(R.id.dialog_button).performClick();
        assertFalse(plain.isShowing());
    }

    @Test
    public void protocolChoiceIsStoredAndReported() {
        List<Boolean> answers = new ArrayList<>();
        ProtocolDialog agree = new ProtocolDialog(activity, "null");
        agree.setDismissListener(answers::add);
        agree.show();
        // The literal content "null" is shown as empty text.
        assertEquals("", ((TextView) agree.findViewById(R.id.content_tv)).getText().toString());
        agree.findViewById(R.id.agree_btn).performClick();
        // The default passed to getBoolean is the opposite of the expected value, so each check
        // passes only if the click really stored a value under AGREE_KEY.
        assertTrue(PreferenceHelper.getAccountPrefs(activity).getBoolean(ProtocolDialog.AGREE_KEY, false));

        ProtocolDialog disagree = new ProtocolDialog(activity, "请阅读协议");
        disagree.setDismissListener(answers::add);
        disagree.show();
        assertEquals("请阅读协议", ((TextView) disagree.findViewById(R.id.content_tv)).getText().toString());
        disagree.findViewById(R.id.disagree_btn).performClick();
        assertFalse(PreferenceHelper.getAccountPrefs(activity).getBoolean(ProtocolDialog.AGREE_KEY, true));
        // The dismiss listener receives each choice, in the order the buttons were clicked.
        assertEquals(List.of(true, false), answers);
    }
}
