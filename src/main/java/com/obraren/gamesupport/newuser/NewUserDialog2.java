/*
 * A new-user red-packet dialog that shows the balance carried by a PreReceiveBean and, when the
 * animation is tapped, either plays a rewarded video first or claims the reward right away. After
 * a successful claim it opens NewUserRewardDialog2 and closes itself once that dialog closes.
 * Callers must go through showWithReceiveData so that preReceiveBean and watchAd are set before
 * show; onCreate then builds the views and starts the close-button countdown, and onStart fetches
 * remote config and fills in the texts. countdownSeconds is shared between the Timer thread and
 * the config callbacks, which change it under a lock on the dialog. rewardRequesting blocks repeat
 * taps while a request is pending.
 */
package com.obraren.gamesupport.newuser;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.gamesupport.data.CountdownConfigBean;
import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.ad.loader.AdLoader;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.net.RequestCallback;
import com.obraren.sceneadsdk.util.ViewUtils;
import com.obraren.sceneadsdk.util.graphics.StatusBarUtils;
import com.obraren.sceneadsdk.view.BaseDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.Analytics;
import unnamed.AdPositionConfig;
import unnamed.CountdownConfigApi;
import unnamed.CurrencyApi;
import unnamed.LevelEventReporter;
import unnamed.ToastUtils;

/**
 * 新手红包弹窗
 */
public class NewUserDialog2 extends BaseDialog implements View.OnClickListener {
    /**
     * Background timer that ticks once a second; it is cancelled once the countdown runs out or
     * when the dialog is dismissed.
     */
    private Timer countdownTimer;
    /**
     * Seconds left before the close button appears, starting at 3; the config callbacks shift this
     * value using how many ticks have already passed.
     */
    private int countdownSeconds = 3;
    /*
     * 余额
     */
    private TextView balanceText;
    /**
     * “关闭”按钮
     */
    private View closeButton;

    /**
     * Set only by showWithReceiveData; it supplies the balance, the tip text, the watch-ad flag,
     * the token used to claim and the is_check_csj value for video events.
     */
    private PreReceiveBean preReceiveBean;

    private TextView watchAdTipText;

    /**
     * True only when the receive data's getWatchAd() returns 1, meaning a tap plays a rewarded
     * video before the claim.
     */
    private boolean watchAd;

    private int stimulateCount = 0;     //穿山甲激励回调次数

    private int showCount = 0;     //视频展示次数

    private int videoFinishCount = 0;    //视频播放完成次数

    /**
     * Set on tap so that further taps are ignored; it is cleared when the ad loads, when the ad
     * fails, or when the claim fails.
     */
    private boolean rewardRequesting;

    /**
     * Parsed from SceneAdSdk.getPrdid() with Integer.valueOf, so an id that is not a number throws
     * here and onCreate does not finish.
     */
    int productId;

    public NewUserDialog2(Context context) {
        super(context, R.style.TranslucentDialog, -1);
        setCancelable(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //支持不同皮肤
        productId = Integer.valueOf(SceneAdSdk.getPrdid());

        // Ids 18700 to 18710 inclusive get the get_reward layout and animation; any other id gets
        // the general layout with the sanxiao animation. Both layouts are expected to contain
        // lottie_view, reward_money, close_btn and watch_ad_tip.
        if(productId >= 18700 && productId <= 18710){
            setContentView(LayoutInflater.from(getContext())
                    .inflate(com.obraren.gamesupport.R.layout.gamesupport_new_user_dialog2_layout, null));

            LottieAnimationView lottieAnimationView = findViewById(com.obraren.gamesupport.R.id.lottie_view);
            lottieAnimationView.setImageAssetsFolder("get_reward/images");
            lottieAnimationView.setAnimation("get_reward/data.json");
            lottieAnimationView.playAnimation();
            lottieAnimationView.setOnClickListener(this);
        }else{
            setContentView(LayoutInflater.from(getContext())
                    .inflate(com.obraren.gamesupport.R.layout.gamesupport_general_new_user_dialog2_layout, null));

            LottieAnimationView lottieAnimationView = findViewById(com.obraren.gamesupport.R.id.lottie_view);
            lottieAnimationView.setImageAssetsFolder("sanxiao/images");
            lottieAnimationView.setAnimation("sanxiao/data.json");
            lottieAnimationView.playAnimation();
            lottieAnimationView.setOnClickListener(this);
        }

        // Stretches the window to match the parent in both directions so the translucent dialog
        // covers the whole screen.
        setFullWindow();

        StatusBarUtils.setTranslucentStatusBar(getWindow());

        balanceText = findViewById(com.obraren.gamesupport.R.id.reward_money);

        closeButton = findViewById(com.obraren.gamesupport.R.id.close_btn);
        closeButton.setOnClickListener(this);

        Typeface internalTypeface;
        // If the font asset fails to load, the exception is swallowed and the balance keeps the
        // layout's typeface.
        try {
            internalTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/DIN Alternate Bold.ttf");
            balanceText.setTypeface(internalTypeface);
        } catch (Exception e) {
        }

        watchAdTipText = findViewById(com.obraren.gamesupport.R.id.watch_ad_tip);

        loadCountdownConfig();

        // 3秒后允许关闭弹框
        countdownTimer = new Timer();
        // The first tick comes after 1 s and ticks repeat every 1 s after that. The decrement is
        // locked against the config callbacks. The timer runs off the UI thread, so the button is
        // shown through postShowCloseButton.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (NewUserDialog2.this) {
                    --countdownSeconds;
                }
                if (countdownSeconds <= 0) {
                    postShowCloseButton();
                    countdownTimer.cancel();
                }
            }
        }, 1000, 1000);
    }

    /**
     * Fetches config key "8" and, on success, resets the countdown to that total minus the seconds
     * already elapsed. On failure, or when the value is not an integer, the default 3 s stays in
     * effect.
     */
    private void loadCountdownConfig() {
        CountdownConfigApi.getInstance(getContext()).requestBaseConfig("8", new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                applyCountdownConfig((CountdownConfigBean) data);
            }

            @Override
            public void onFail(String message) {
                // 采用默认配置
            }

            private void applyCountdownConfig(CountdownConfigBean data) {
                try {
                    int seconds = Integer.valueOf(data.getConfigValue());
                    // 总时间计算
                    synchronized (NewUserDialog2.this) {
                        // 3 - countdownSeconds is the number of ticks already elapsed. Example:
                        // config "5" arriving after one tick (countdownSeconds 2) gives 5 - 1 = 4
                        // seconds left.
                        countdownSeconds = seconds - (3 - countdownSeconds);
                    }
                    // 总时间小于1秒直接置0
                    if (countdownSeconds < 1) {
                        countdownSeconds = 0;
                        postShowCloseButton();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void postShowCloseButton() {
        // Posts to the close button's view queue so the visibility change runs on the UI thread,
        // since callers include the Timer thread.
        this.closeButton.post(() -> showCloseButton());
    }

    private void showCloseButton() {
        // Fades the button in from 30% to full opacity over 300 ms as it becomes visible.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setDuration(300);
        this.closeButton.setAnimation(alphaAnimation);
        this.closeButton.setVisibility(View.VISIBLE);
    }

    private void setFullWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
    }

    /**
     * A null argument returns without showing the dialog. Otherwise it sets the inherited code and
     * showMode fields and stores the data before super.show(), because onCreate and onStart read
     * it.
     */
    public void showWithReceiveData(PreReceiveBean receiveData) {
        if (receiveData == null) {
            return;
        }
        //领取
        this.code = "3zvWvBOAvsGC";
        this.showMode = 1;
        this.preReceiveBean = receiveData;
        this.watchAd = preReceiveBean.getWatchAd() == 1;
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //加载关闭按钮出现时间
        CountdownConfigApi.getInstance(getContext()).requestBaseConfig("5", new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                applyCountdownConfig((CountdownConfigBean) data);
            }

            @Override
            public void onFail(String message) {
                // 采用默认配置
            }

            private void applyCountdownConfig(CountdownConfigBean data) {
                try {
                    int seconds = Integer.valueOf(data.getConfigValue());
                    // 总时间计算
                    synchronized (NewUserDialog2.this) {
                        // Example: config "10" with countdownSeconds still 3 (no ticks yet) gives
                        // 10 - 0 = 10 seconds before the close button appears.
                        countdownSeconds = seconds - (3 - countdownSeconds);
                    }
                    // 总时间小于1秒直接置0
                    if (countdownSeconds < 1) {
                        countdownSeconds = 0;
                        postShowCloseButton();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 设置红包余额
        if (preReceiveBean != null) {
            balanceText.setText(String.valueOf(preReceiveBean.getBalance()));
            watchAdTipText.setText(preReceiveBean.getRewardWatchAdTip());
        }

        // Records a red_packet show event tagged with whether a video is required, and reports
        // red_packet_show to LevelEventReporter with the same kind and video flag.
        Map<String, Object> params = new HashMap<>();
        params.put("red_packet_kinds", "新手红包");
        params.put("red_packet_event", "红包展示");
        params.put("red_packet_video", this.watchAd);
        Analytics.getInstance(getContext()).trackEvent("red_packet", params);

        Map<String, Object> paramsLe = new HashMap<>();
        paramsLe.put("red_packet_kinds", "新手红包");
        paramsLe.put("red_packet_video", this.watchAd);

        LevelEventReporter.getInstance(getContext()).reportEvent("red_packet_show", paramsLe);
    }

    @Override
    public void dismiss() {
        // Cancelling the timer stops it from posting the close button after the dialog is gone;
        // cancel is harmless if the countdown already cancelled it.
        super.dismiss();

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.obraren.gamesupport.R.id.lottie_view) {
            // The flag is raised before the ad or claim request starts, so a double tap sends only
            // one request. The inherited clicked field is also set.
            if (!rewardRequesting) {
                rewardRequesting = true;
                clicked = true;
                if (watchAd) {
                    // 观看视频
                    playRewardVideo();
                } else {
                    // 不观看视频，直接领取奖励
                    claimReward();
                }

                Map<String, Object> params = new HashMap<>();
                params.put("red_packet_kinds", "新手红包");
                params.put("red_packet_event", "点击打开红包");
                params.put("red_packet_video", this.watchAd);
                Analytics.getInstance(getContext()).trackEvent("red_packet", params);
            }
        } else if (id == com.obraren.gamesupport.R.id.close_btn) {
            // The close tap dismisses first and then logs the close event.
            dismiss();

            Map<String, Object> params = new HashMap<>();
            params.put("red_packet_kinds", "新手红包");
            params.put("red_packet_event", "点击关闭红包");
            params.put("red_packet_video", this.watchAd);
            Analytics.getInstance(getContext()).trackEvent("red_packet", params);
        }
        // Reports the click to the Sensors Data SDK for every click handled here, whichever branch
        // ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 观看激励视频广告
     */
    private void playRewardVideo() {
        // The counters are reset for each attempt, so each "twice" flag tells whether its callback
        // fired more than once for this ad.
        showCount = 0;
        stimulateCount = 0;
        videoFinishCount = 0;
        com.obraren.sceneadsdk.core.AdWorker adRequest = new com.obraren.sceneadsdk.core.AdWorker(activity, AdPositionConfig
                .getPositionId("new_user_video"));
        adRequest.setAdListener(new com.obraren.sceneadsdk.ad.listener.SimpleAdListener() {
            @Override
            public void onAdShowed() {
                super.onAdShowed();

                Map<String, Object> params = new HashMap<>();
                params.put("video_state", "视频展示");
                params.put("packet_kinds", "新人红包");
                params.put("is_check_csj", NewUserDialog2.this.preReceiveBean.isCheckCsj());
                showCount++;
                params.put("twice", showCount > 1);

                // Ad type and source are read from the worker's AdLoader at event time, so they
                // describe the ad that was actually shown.
                AdLoader adLoader = adRequest.getAdLoader();
                params.put("ad_type", adLoader.getAdType());
                params.put("ad_placement", AdPositionConfig.getPositionId("new_user_video"));
                params.put("ad_source", adLoader.getSource().getSourceType());
                Analytics.getInstance(NewUserDialog2.this.getContext()).trackEvent("video_reward_verify", params);
            }

            @Override
            public void onAdLoaded() {
                // Returns early when isHostInvalid() is true; in that case rewardRequesting stays
                // set, so later taps stay blocked.
                if (isHostInvalid()) {
                    return;
                }

                adRequest.show();
                // The flag is cleared right after show, so the animation can be tapped again while
                // the video plays.
                rewardRequesting = false;
            }

            @Override
            public void onAdFailed(String message) {
                // The flag is cleared before the host check so a retry is possible; the toast
                // appears only when the host is still valid.
                rewardRequesting = false;
                if (isHostInvalid()) {
                    return;
                }
                ToastUtils.makeText(NewUserDialog2.this.getContext(), "奖励还未准备好，请稍后重试", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onVideoFinish() {
                super.onVideoFinish();
                Map<String, Object> params = new HashMap<>();
                params.put("video_state", "视频播放完成");
                params.put("packet_kinds", "新人红包");
                params.put("is_check_csj", NewUserDialog2.this.preReceiveBean.isCheckCsj());
                videoFinishCount++;
                params.put("twice", videoFinishCount > 1);

                AdLoader adLoader = adRequest.getAdLoader();
                params.put("ad_type", adLoader.getAdType());
                params.put("ad_placement", AdPositionConfig.getPositionId("new_user_video"));
                params.put("ad_source", adLoader.getSource().getSourceType());
                Analytics.getInstance(NewUserDialog2.this.getContext()).trackEvent("video_reward_verify", params);
            }

            @Override
            public void onRewardFinish() {
                if (isHostInvalid()) {
                    return;
                }

                claimReward();
            }

            @Override
            public void onStimulateSuccess() {
                super.onStimulateSuccess();
                Map<String, Object> params = new HashMap<>();
                params.put("video_state", "穿山甲回调成功");
                params.put("packet_kinds", "新人红包");
                params.put("is_check_csj", NewUserDialog2.this.preReceiveBean.isCheckCsj());
                AdLoader adLoader = adRequest.getAdLoader();
                params.put("ad_type", adLoader.getAdType());
                params.put("ad_placement", AdPositionConfig.getPositionId("new_user_video"));
                params.put("ad_source", adLoader.getSource().getSourceType());
                stimulateCount++;
                params.put("twice", stimulateCount > 1);
                Analytics.getInstance(NewUserDialog2.this.getContext()).trackEvent("video_reward_verify", params);
            }
        });
        adRequest.load();
    }

    /**
     * 领取红包
     */
    private void claimReward() {
        // Claims with the token from the receive data. On success the reward dialog opens over
        // this one and this dialog's root layout is hidden but not dismissed.
        CurrencyApi.getInstance(getContext()).requestReceive(preReceiveBean.getToken(), new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                showRewardDialog((ReceiveResponse) data);
            }

            private void showRewardDialog(ReceiveResponse data) {
                // 弹出奖励弹窗并隐藏原弹窗内容，奖励弹窗关闭时关闭原弹窗
                NewUserRewardDialog2 dialog = new NewUserRewardDialog2(activity);
                dialog.showWithResponse(data);
                ViewUtils.hide(getRootLayout());
                // Here this refers to the callback object; its handler dismisses the outer dialog,
                // so both close together.
                dialog.setOnDismissListener(dialog1 -> this.onRewardDialogDismissed(dialog1));
            }

            private void onRewardDialogDismissed(DialogInterface dialog) {
                NewUserDialog2.this.dismiss();
            }

            @Override
            public void onFail(String message) {
                // On failure the server's message is shown as a toast and the flag is cleared so
                // the user can tap again. On success the flag stays set, because the dialog is on
                // its way out.
                rewardRequesting = false;
                ToastUtils.makeText(NewUserDialog2.this.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
