/*
 * Asks the user to accept the agreements, showing a supplied tip, a line with two clickable links,
 * and agree and disagree buttons. Each button stores its choice in agreed and dismisses the
 * dialog. onStop then writes that choice under AGREE_KEY in the account preferences and passes it
 * to the dismiss listener, if one was set. agreed starts as false, so a stop that no button caused
 * records refusal.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.luckyremove.R;
import com.quavafen.luckyremove.business.net.AgreementLoader;
import com.quavafen.luckyremove.business.utils.PreferenceHelper;

public class ProtocolDialog extends Dialog {

    /**
     * Preference key under which the choice is saved; it is public so other readers can use the
     * same name.
     */
    public static final String AGREE_KEY = "protocolDialogAgreeKey";
    private Activity activity;
    private boolean agreed = false;
    private DismissListener dismissListener;
    private TextView linkText;
    private TextView contentText;

    public ProtocolDialog(Activity activity, final String tip) {
        super(activity, R.style.common_dialog_with_dim);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.activity = activity;

        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_protocol, null, false);

        linkText = layout.findViewById(R.id.protocol_link_tv);
        contentText = layout.findViewById(R.id.content_tv);

        // A null tip and the literal text "null" both become an empty content line.
        String editedTip = "null".equals(tip) || tip == null ? "" : tip;
        contentText.setText(editedTip);


        layout.findViewById(R.id.agree_btn).setOnClickListener(v -> onAgreeClick(v));

        layout.findViewById(R.id.disagree_btn).setOnClickListener(v -> onDisagreeClick(v));

        setupAgreementText();

        setContentView(layout);
    }


    @SensorsDataInstrumented
    private void onAgreeClick(View v) {
        agreed = true;
        // agreed is set before dismiss, because dismissing leads to onStop, which reads it.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @SensorsDataInstrumented
    private void onDisagreeClick(View v) {
        agreed = false;
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Saving and notifying happen in onStop, which runs when the dialog is dismissed, so the
        // stored flag and the listener both see the value the button set.
        PreferenceHelper accountPrefs = PreferenceHelper.getAccountPrefs(activity);
        accountPrefs.putBoolean(AGREE_KEY, agreed);
        accountPrefs.applyAsync();

        // The listener is optional; when none is set, the choice is only persisted.
        if (dismissListener != null) {
            dismissListener.onDismiss(agreed);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void setupAgreementText() {
        // Example: 用户协议 is found at 11 and spans 11 to 15, and 隐私协议 spans 18 to 22. Any edit must
        // keep both titles in the text, or indexOf returns -1 and setSpan rejects the range.
        String content = "你可以通过阅读完整版《用户协议》和《隐私协议》了解详细信息。如你同意，请点击“同意”开始接受我们的服务";

        int indexOfAgreement = content.indexOf("用户协议");
        int indexOfPrivacy = content.indexOf("隐私协议");

        int agreementEndIndex = indexOfAgreement + "用户协议".length();
        int privacyEndIndex = indexOfPrivacy + "隐私协议".length();


        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        builder.setSpan(new UserAgreementSpan(), indexOfAgreement, agreementEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new PrivacyPolicySpan(), indexOfPrivacy, privacyEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        linkText.setText(builder);
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight color of 0 is transparent, so tapped links are not tinted; the movement
        // method is what delivers taps to the spans.
        linkText.setHighlightColor(0);
    }

    /**
     * Both spans draw their text in the accent color and without underline. On a tap, each opens
     * the common web page route titled like the link, with the URL that AgreementLoader gives for
     * its key.
     */
    private class UserAgreementSpan extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#ff4918"));
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(@NonNull View widget) {
            String url = AgreementLoader.getUrl(AgreementUrls.USER_AGREEMENT);
            ARouter.getInstance()
                    .build("/web/CommonWebViewPage")
                    .withString("title", "用户协议")
                    .withString("html", url)
                    .navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);

        }
    }

    private class PrivacyPolicySpan extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#ff4918"));
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(@NonNull View widget) {
            String url = AgreementLoader.getUrl(AgreementUrls.PRIVACY_POLICY);
            ARouter.getInstance()
                    .build("/web/CommonWebViewPage")
                    .withString("title", "隐私协议")
                    .withString("html", url)
                    .navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);

        }
    }


    /**
     * The listener is read only in onStop, so it must be set before the dialog closes to receive
     * the choice.
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss(boolean agreed);
    }

}
