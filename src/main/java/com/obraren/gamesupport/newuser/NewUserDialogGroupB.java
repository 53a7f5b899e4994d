/*
 * Shows the new-user red packet dialog and drives its reward flow. onCreate picks one of two
 * layouts by product id, starts a one-second timer that reveals the close button after a
 * countdown, fetches a remote countdown length and loads a native ad into the ad container.
 * showWithData is the only place preReceiveBean is set, and onStart, the click path and
 * requestReward all read it. Tapping the animation either plays a reward video, whose reward
 * callback calls requestReward, or calls requestReward directly. On success a result dialog covers
 * this one, and closing it dismisses this dialog, which reports pendingDismissResult to the
 * listener once.
 */
package com.obraren.gamesupport.newuser;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.gamesupport.data.CountdownConfigBean;
import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.gamesupport.money_reward.MoneyRewardResultDialog;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.ad.loader.AdLoader;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.RequestCallback;
import com.obraren.sceneadsdk.util.ViewUtils;
import com.obraren.sceneadsdk.util.graphics.StatusBarUtils;
import com.obraren.sceneadsdk.video_ad_transition.CommonVideoAdTransitionController;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.CountdownConfigApi;
import unnamed.CurrencyApi;
import unnamed.LevelEventReporter;
import unnamed.AdPositionConfig;
import unnamed.Analytics;
import unnamed.ToastUtils;

public class NewUserDialogGroupB extends NewUserDialogBase implements View.OnClickListener {

    /**
     * Guards the reward tap so that one tap starts one request or video; it is cleared when the
     * video loads or fails, or when the receive request fails.
     */
    private boolean rewardClicked;

    private PreReceiveBean preReceiveBean;
    /**
     * True only when the bean's watchAd flag is 1; it picks video-then-reward over a direct
     * receive request.
     */
    private boolean watchAd;

    private Timer countdownTimer;
    /**
     * Seconds left before the close button appears, written from the timer thread and from the
     * config callback under the dialog's monitor. It starts at 3, and applyCountdownConfig relies
     * on that to work out the elapsed time.
     */
    private int countdownSeconds = 3;
    private TextView rewardMoneyText;
    private View closeButton;
    private FrameLayout adContainer;

    private AdWorker bannerAdWorker;
    /**
     * Passed to the dismiss listener; it stays -1 unless requestReward succeeds, which sets it to
     * 1.
     */
    private int pendingDismissResult = -1;


    /**
     * Per-video counters for the analytics "twice" flag, reset each time showRewardVideo starts a
     * new video.
     */
    private int stimulateCount = 0;
    private int videoShowCount = 0;
    private int videoFinishCount = 0;

    public NewUserDialogGroupB(Context context) {
        super(context, R.style.TranslucentDialog, -1);
        setCancelable(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Integer.parseInt throws on a non-numeric product id; the same parse is repeated in
        // showRewardResult.
        int prdid = Integer.parseInt(SceneAdSdk.getPrdid());
        // Ids 18500 to 18510 get the reward layout with its own animation and font; every other id
        // gets the general layout.
        if (isSpecialProduct(prdid)) {
            this.setContentView(LayoutInflater.from(this.getContext()).inflate(com.obraren.gamesupport.R.layout.gamesupport_new_user_dialog_layout_group_b,null));
            LottieAnimationView openButton = this.findViewById(com.obraren.gamesupport.R.id.lottie_view);
            openButton.setImageAssetsFolder("get_reward/images");
            openButton.setAnimation("get_reward/data.json");
            openButton.playAnimation();

            openButton.setOnClickListener(this);

            this.rewardMoneyText = this.findViewById(com.obraren.gamesupport.R.id.reward_money);
            // A missing or unreadable font asset is swallowed, and the text keeps the layout's
            // default typeface.
            try {
                Typeface typeFace =  Typeface.createFromAsset(getContext().getAssets(), "font/DIN Alternate Bold.ttf");
                this.rewardMoneyText.setTypeface(typeFace);
            } catch (Exception e) {}
        } else {
            this.setContentView(LayoutInflater.from(this.getContext()).inflate(com.obraren.gamesupport.R.layout.gamesupport_general_new_user_dialog_layout,null));
            LottieAnimationView openButton = this.findViewById(com.obraren.gamesupport.R.id.lottie_view);
            openButton.setImageAssetsFolder("virus/images");
            openButton.setAnimation("virus/data.json");
            openButton.playAnimation();

            openButton.setOnClickListener(this);
        }
        this.setFullScreenLayout();
        StatusBarUtils.setTranslucentStatusBar(this.getWindow());

        this.adContainer = this.findViewById(com.obraren.gamesupport.R.id.fl_ad_container);
        // These lookups run after either branch, so both layouts must contain close_btn, whose
        // listener is set unconditionally.
        this.rewardMoneyText = this.findViewById(com.obraren.gamesupport.R.id.reward_money);

        this.closeButton = this.findViewById(com.obraren.gamesupport.R.id.close_btn);
        this.closeButton.setOnClickListener(this);

        // The first tick comes after one second and then every second. TimerTask runs on the
        // timer's own thread, so UI work goes through scheduleShowCloseButton, which posts to the
        // view. With the default 3, ticks at 1 s, 2 s and 3 s bring the count to 0, and the third
        // tick shows the button and cancels the timer.
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (NewUserDialogGroupB.this) {
                    countdownSeconds--;
                }
                if (countdownSeconds <= 0) {
                    scheduleShowCloseButton();
                    countdownTimer.cancel();
                }
            }
        }, 1000, 1000);

        // Both requests start after the views are bound, and the config reply adjusts a countdown
        // the timer is already running.
        this.loadCountdownConfig();
        this.loadNativeAd();
    }

    private void loadCountdownConfig() {
        // A failed request leaves the default 3-second countdown untouched.
        CountdownConfigApi.getInstance(super.getContext()).requestBaseConfig("8", new RequestCallback(){
            @Override
            public void onSuccess(Object data) {
                applyCountdownConfig((CountdownConfigBean) data);
            }

            @Override
            public void onFail(String msg) {
            }

            public void applyCountdownConfig(CountdownConfigBean data) {
                try {
                    // Subtracts the seconds the timer has already counted from the configured
                    // total. After one tick countdownSeconds is 2, so a config of 5 gives 5 - (3 -
                    // 2) = 4 more seconds. A config of 1 after two ticks gives 1 - 2 = -1, which
                    // is clamped to 0 and shows the button at once. A non-integer value throws and
                    // is caught, keeping the current countdown.
                    int totalSecond = Integer.valueOf(data.getConfigValue());
                    synchronized (NewUserDialogGroupB.this) {
                        countdownSeconds = totalSecond - (3 - countdownSeconds);
                    }
                    if (countdownSeconds < 1) {
                        countdownSeconds = 0;
                        scheduleShowCloseButton();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing once markDismissed has set the flag. Otherwise it posts to the close button's
     * queue, so the animation runs on the UI thread whichever thread called it.
     */
    private void scheduleShowCloseButton() {
        if(dismissed) return;
        this.closeButton.post(() -> showCloseButtonAnimated());
    }

    private void showCloseButtonAnimated() {
        // Fades the button in from 30% to full opacity over 300 ms as it becomes visible.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(300);
        this.closeButton.setAnimation(animation);
        this.closeButton.setVisibility(View.VISIBLE);
    }


    private void setFullScreenLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attrs);
    }

    @Override
    public void showWithData(PreReceiveBean bean) {
        // A null bean is ignored and nothing is shown. A getWatchAd() of 1 routes the tap to a
        // reward video; 0 or any other value routes it to a direct receive request.
        if (bean == null) return;
        this.preReceiveBean = bean;
        this.watchAd = this.preReceiveBean.getWatchAd() == 1;
        super.show();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // preReceiveBean is null if show() was called without showWithData; the balance text then
        // keeps its layout value and watchAd stays false.
        if(preReceiveBean != null) {
            this.rewardMoneyText.setText(String.valueOf(preReceiveBean.getBalance()));
        }
        // Each start reports the display twice: once as a red_packet analytics event and once as a
        // red_packet_show level event, both tagged with whether a video is required.
        Map<String, Object> map = new HashMap<>();
        map.put("red_packet_kinds", "新手红包");
        map.put("red_packet_event", "红包展示");
        map.put("red_packet_video", watchAd);
        Analytics.getInstance(super.getContext())
                .trackEvent("red_packet", map);

        Map<String, Object> data = new HashMap<>();
        data.put("red_packet_kinds", "新手红包");
        data.put("red_packet_video", watchAd);
        LevelEventReporter.getInstance(super.getContext()).reportEvent("red_packet_show", data);
    }

    @Override
    public void dismiss() {

        super.dismiss();
        // Cancelling the timer stops further ticks from posting to the closed dialog's button.
        if(countdownTimer != null) {
            countdownTimer.cancel();
        }
        // The listener is cleared after one call, so repeated dismiss calls notify only once. A
        // close tap reports -1; dismissal after a successful reward reports 1.
        if(this.dismissListener != null) {
            this.dismissListener.dismiss(this.pendingDismissResult);
            this.dismissListener = null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // The reward animation acts only while rewardClicked is false, so repeated taps before a
        // response do not start a second request or video.
        if (id == com.obraren.gamesupport.R.id.lottie_view && !rewardClicked) {
            // 标记已点击，防止反复请求
            rewardClicked = true;
            if (this.watchAd) {
                this.showRewardVideo();
            } else {
                this.requestReward();
            }

            Map<String, Object> map = new HashMap<>();
            map.put("red_packet_kinds", "新手红包");
            map.put("red_packet_event", "点击打开红包");
            map.put("red_packet_video", watchAd);
            Analytics.getInstance(super.getContext())
                    .trackEvent("red_packet", map);

        } else if( id == com.obraren.gamesupport.R.id.close_btn) {
            // Close dismisses first, reporting the current pendingDismissResult, and then logs the
            // close event.
            this.dismiss();
            Map<String, Object> map = new HashMap<>();
            map.put("red_packet_kinds", "新手红包");
            map.put("red_packet_event", "点击关闭红包");
            map.put("red_packet_video", watchAd);
            Analytics.getInstance(super.getContext())
                    .trackEvent("red_packet", map);

        }
        // Every click, handled or not, is passed to the tracking helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadNativeAd() {
        LogUtils.logi(null, "start loadNativeAd mNativeAdContainer " + this.adContainer);
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        // The ad renders into fl_ad_container through the params. The worker is kept in a field so
        // that onAdLoaded can show it; the other callbacks only log.
        adWorkerParams.setBannerContainer(adContainer);
        String positionId = AdPositionConfig.getPositionId("dialog_new_user_dialog_native_ad");
        this.bannerAdWorker = new AdWorker(activity, positionId, adWorkerParams, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.logi(null, "onAdLoaded");
                bannerAdWorker.show();
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                LogUtils.logi(null, "onAdShowed");
            }

            @Override
            public void onAdShowFailed() {
                super.onAdShowFailed();
                LogUtils.logi(null, "onAdShowFailed");
            }

            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                LogUtils.logi(null, "onAdFailed " + msg);
            }
        });
        bannerAdWorker.load();
    }


    private void showRewardVideo() {

        // Reset here so that "twice" counts repeats within this one video worker only.
        this.videoShowCount = 0;
        this.stimulateCount = 0;
        this.videoFinishCount = 0;

        AdWorker adWorker = new AdWorker(activity, AdPositionConfig.getPositionId("new_user_video"));
        adWorker.setAdListener(new SimpleAdListener() {

            @Override
            public void onAdShowed() {
                super.onAdShowed();

                Map<String, Object> map = new HashMap<>();
                map.put("video_state", "视频展示");
                map.put("packet_kinds", "新人红包");
                map.put("is_check_csj", preReceiveBean.isCheckCsj());
                // Counted before the map is sent, so the first show sends twice=false and any
                // later show from the same worker sends true.
                videoShowCount = videoShowCount + 1;
                map.put("twice", videoShowCount > 1);

                AdLoader adLoader = adWorker.getAdLoader();

                map.put("ad_type", adLoader.getAdType());
                map.put("ad_placement", AdPositionConfig.getPositionId("new_user_video"));
                map.put("ad_source", adLoader.getSource().getSourceType());
                Analytics.getInstance(getContext()).trackEvent("video_reward_verify", map);
            }

            @Override
            public void onAdLoaded() {
                if(isHostInvalid()) return;

                // Once loaded, the video is shown and the tap guard is cleared, so the red packet
                // can be tapped again.
                adWorker.show();
                rewardClicked = false;
            }

            @Override
            public void onAdFailed(String message) {
                // Cleared before the host check, so a later tap can retry even when no toast is
                // shown.
                rewardClicked = false;
                if(isHostInvalid()) return;
                ToastUtils.makeText(getContext(), "奖励还未准备好，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoFinish() {
                super.onVideoFinish();
                Map<String, Object> map = new HashMap<>();
                map.put("video_state", "视频播放完成");
                map.put("packet_kinds", "新人红包");
                map.put("is_check_csj", preReceiveBean.isCheckCsj());
                videoFinishCount = videoFinishCount + 1;
                map.put("twice", videoFinishCount > 1);
                AdLoader adLoader = adWorker.getAdLoader();

                map.put("ad_type", adLoader.getAdType());
                map.put("ad_placement", AdPositionConfig.getPositionId("new_user_video"));
                map.put("ad_source", adLoader.getSource().getSourceType());
                Analytics.getInstance(getContext()).trackEvent("video_reward_verify", map);
            }

            @Override
            public void onRewardFinish() {
                // The reward is requested only after the ad reports that its reward finished, and
                // only while the host is still valid.
                if(isHostInvalid()) return;
                requestReward();
            }

            @Override
            public void onStimulateSuccess() {
                super.onStimulateSuccess();
                Map<String, Object> map = new HashMap<>();
                map.put("video_state", "穿山甲回调成功");
                map.put("packet_kinds", "新人红包");
                map.put("is_check_csj", preReceiveBean.isCheckCsj());
                AdLoader adLoader = adWorker.getAdLoader();
                map.put("ad_source", adLoader.getSource().getSourceType());
                map.put("ad_type", adLoader.getAdType());
                map.put("ad_placement", AdPositionConfig.getPositionId("new_user_video"));
                stimulateCount = stimulateCount + 1;
                map.put("twice", stimulateCount > 1);
                Analytics.getInstance(getContext()).trackEvent("video_reward_verify", map);
            }
        });

        // The worker is handed to the transition controller with the host activity; the
        // controller's dismiss callback only logs.
        new CommonVideoAdTransitionController.CommonVideoAdTransitionBuilder()
                .setAdWorker(adWorker)
                .build()
                .showTransitionIfNeed(activity, dialog -> {
                    onTransitionDismissed(dialog);
                });
    }

    private static void onTransitionDismissed(DialogInterface dialog) {
        LogUtils.logi(null, "CommonVideoAdTransitionController dismiss");
    }

    private void requestReward() {
        // Sends the bean's token; the reply is handled by the anonymous callback's own methods.
        CurrencyApi.getInstance(super.getContext()).requestReceive(this.preReceiveBean.getToken(), new RequestCallback(){
            @Override
            public void onSuccess(Object data) {
                this.showRewardResult((ReceiveResponse) data);
            }

            @Override
            public void onFail(String msg) {
                // On failure the tap guard is cleared for a retry, the server message is toasted,
                // and the close button is shown at once, whatever the countdown.
                rewardClicked = false;
                ToastUtils.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                closeButton.setVisibility(View.VISIBLE);
            }

            public void showRewardResult(ReceiveResponse data) {
                int productId = Integer.parseInt(SceneAdSdk.getPrdid());
                // 一定成功
                pendingDismissResult = 1;
                // Ids 18500 to 18510 use MoneyRewardResultDialog and others use
                // NewUserRewardDialog. In both cases this dialog's root is hidden rather than
                // dismissed, so it stays open until the result dialog closes.
                if(isSpecialProduct(productId)) {
                    MoneyRewardResultDialog resultDialog = new MoneyRewardResultDialog(activity);
                    resultDialog.showResult(data);
                    ViewUtils.hide (getRootLayout ());
                    resultDialog.setOnDismissListener(dialog -> onMoneyRewardDismissed(dialog));
                } else {

                    NewUserRewardDialog rewardDialog = new NewUserRewardDialog(activity);
                    rewardDialog.showWithResponse(data);
                    ViewUtils.hide (getRootLayout ());

                    rewardDialog.setOnDismissListener(dialog -> onRewardDialogDismissed(dialog));
                }
            }

            private void onMoneyRewardDismissed(DialogInterface dialog) {
                // Closing the result dialog dismisses this one, which fires the dismiss listener
                // with 1.
                dismiss ();
            }

            private void onRewardDialogDismissed(DialogInterface dialog) {
                dismiss();
            }
        });
    }

    private boolean isSpecialProduct(int prdid){
           // Inclusive bounds: 18500 and 18510 match, 18511 does not.
           return  prdid >= 18500 && prdid <= 18510;
    }
}
