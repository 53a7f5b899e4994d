/*
 * Shows a reward dialog that cannot be cancelled, with an amount, a line of three clickable
 * agreement links and a banner ad slot. The constructor inflates the layout, wires the button and
 * links, and stores the ad container in adParams. onCreate then builds an ad worker with those
 * params and loads it, and the worker shows the ad once it has loaded. The bottom button records
 * an event, sends a message to the ad SDK's web pages and dismisses; onStop destroys the worker.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.luckyremove.R;
import com.quavafen.luckyremove.business.net.AgreementLoader;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;

public class NewUserRewardDialog extends Dialog {

    private TextView agreementText;
    private AdWorkerParams adParams;
    private Activity activity;
    private AdWorker adWorker;

    public NewUserRewardDialog(Activity activity, final String rmbNum) {
        super(activity, R.style.common_dialog_with_dim);
        // Window features must be requested before setContentView, which is called at the end of
        // this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside touches cannot close the dialog, so the bottom button is the
        // only exit wired here.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.activity = activity;

        View layout = LayoutInflater.from(activity).inflate(R.layout.new_user_dialog_layout2, null, false);

        TextView rmbNumTv = layout.findViewById(R.id.rmb_num);
        rmbNumTv.setText(rmbNum);

        agreementText = layout.findViewById(R.id.user_agreement);

        layout.findViewById(com.quavafen.weather.R.id.bottom_btn).setOnClickListener(v -> onRewardClick(v));

        setupAgreementText();

        FrameLayout frameLayout = layout.findViewById(R.id.ad_content_layout);

        // Only the banner container is set on these params; loadAd passes them to the worker, so
        // the ad is drawn into ad_content_layout.
        adParams = new AdWorkerParams();
        adParams.setBannerContainer(frameLayout);

        setContentView(layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so the ad is requested when the dialog appears rather
        // than when it is constructed.
        loadAd();
    }

    @SensorsDataInstrumented
    private void onRewardClick(View v) {
        StatisticsHelper.trackEvent("新手弹框", "领取奖励");

        // Sends a message keyed by this dialog's name, with an empty payload, to the ad SDK's web
        // pages before the dialog closes.
        SceneAdSdk.notifyWebPageMessage("AppNewUserRewardDialog", "");

        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    private void setupAgreementText() {
        // Link ranges are found by searching this string with indexOf, which takes the first
        // match. Each title must appear in the text, or indexOf returns -1 and setSpan rejects the
        // range.
        String content = "继续即表明同意《用户协议》《隐私政策》及《提现规则》";

        int indexOfAgreement = content.indexOf("用户协议");
        int indexOfPrivacy = content.indexOf("隐私政策");
        int indexOfWithdrawRule = content.indexOf("提现规则");

        // Example: 用户协议 starts at 8, so its span runs from 8 to 12; 隐私政策 spans 14 to 18 and 提现规则
        // spans 21 to 25. Because the end is exclusive, the 《》 brackets stay outside each span.
        int agreementEndIndex = indexOfAgreement + "用户协议".length();
        int privacyEndIndex = indexOfPrivacy + "隐私政策".length();
        int withdrawRuleEndIndex = indexOfWithdrawRule + "提现规则".length();

        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        builder.setSpan(new UserAgreementSpan(), indexOfAgreement, agreementEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new PrivacyPolicySpan(), indexOfPrivacy, privacyEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new WithdrawRuleSpan(), indexOfWithdrawRule, withdrawRuleEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        agreementText.setText(builder);
        // LinkMovementMethod passes taps on to the spans' onClick; a highlight color of 0 is fully
        // transparent, so tapped links are not tinted.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(0);
    }

    /**
     * All three span classes draw their text white and without underline. On a tap, each opens the
     * common web page route with its own title and the URL that AgreementLoader returns for its
     * key; they differ only in key and title.
     */
    private class UserAgreementSpan extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#ffffff"));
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
            ds.setColor(Color.parseColor("#ffffff"));
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(@NonNull View widget) {
            String url = AgreementLoader.getUrl(AgreementUrls.PRIVACY_POLICY);
            ARouter.getInstance()
                    .build("/web/CommonWebViewPage")
                    .withString("title", "隐私政策")
                    .withString("html", url)
                    .navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);

        }
    }

    private class WithdrawRuleSpan extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#ffffff"));
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(@NonNull View widget) {
            String url = AgreementLoader.getUrl(AgreementUrls.WITHDRAW_RULE);
            ARouter.getInstance()
                    .build("/web/CommonWebViewPage")
                    .withString("title", "提现规则")
                    .withString("html", url)
                    .navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);

        }
    }

    private void loadAd() {
        // The worker is assigned to the field before load() runs, so onAdLoaded can reach it there
        // and show the ad in the banner container.
        adWorker = new AdWorker(activity, "202", adParams, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                adWorker.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            // Clicks, load failures and show failures are not acted on here.
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdFailed(String reason) {
            }

            @Override
            public void onVideoFinish() {
                super.onVideoFinish();
            }

            @Override
            public void onAdShowFailed() {
            }

        });
        adWorker.load();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adWorker != null) {
            adWorker.destroy();
            adWorker = null;
        }
    }
}
