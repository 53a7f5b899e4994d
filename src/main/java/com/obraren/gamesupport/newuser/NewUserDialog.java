/*
 * Shows the new-user red packet as a full-screen, non-cancelable dialog and drives the claim for
 * it. showWithData stores the pre-receive data and whether a rewarded video must be watched.
 * Tapping the animation either loads and plays that video, claiming once its reward finishes, or
 * claims at once. A successful claim hides this dialog and opens a result dialog chosen by product
 * id; when that result dialog closes, this one is dismissed and reports code 1 to its dismiss
 * listener. A background timer, which a server value can reset, counts down before the close
 * button fades in.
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
import com.obraren.gamesupport.data.CountdownConfigBean;
import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.gamesupport.money_reward.MoneyRewardResultDialog;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.ad.loader.AdLoader;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.net.RequestCallback;
import com.obraren.sceneadsdk.util.ViewUtils;
import com.obraren.sceneadsdk.util.graphics.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AdPositionConfig;
import unnamed.Analytics;
import unnamed.CountdownConfigApi;
import unnamed.CurrencyApi;
import unnamed.LevelEventReporter;
import unnamed.ToastUtils;

public class NewUserDialog extends NewUserDialogBase implements View.OnClickListener {

    /**
     * Set by showWithData. Its token is sent when claiming, and its balance is shown in onStart.
     */
    private PreReceiveBean preReceiveBean;
    private TextView rewardMoneyView;
    /**
     * 领取过程是否处于点击状态
     */
    private boolean clicked;
    private View closeButton;
    /**
     * Ticks once a second on its own thread, and is cancelled when the countdown reaches zero or
     * on dismiss.
     */
    private Timer countdownTimer;
    /**
     * Seconds left before the close button appears. The local default is 3 and a server value may
     * replace it. The timer and the config callback both write it while holding the dialog's lock.
     */
    private int countdown = 3;
    /**
     * Passed to the dismiss listener: it stays -1 unless a claim succeeds, which sets it to 1.
     */
    private int dismissCode = -1;
    /**
     * Counts ad callbacks within one startRewardVideo run and is reset each run. A count above 1
     * sends "twice" as true.
     */
    private int stimulateCount = 0;
    private int showCount = 0;
    private int finishCount = 0;

    /**
     * True when the pre-receive data's watchAd equals 1; a tap then plays a rewarded video before
     * claiming.
     */
    private boolean watchAd;

    public NewUserDialog(Context context) {
        super(context, R.style.TranslucentDialog, -1);
        setCancelable(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int currentPrdid = Integer.valueOf(SceneAdSdk.getPrdid());
        // Ids 18500 to 18510 get the reward layout with its own animation and custom font. Any
        // other id gets the general layout with a different animation.
        if (currentPrdid >= 18500 && currentPrdid <= 18510) {
            setContentView(LayoutInflater.from(getContext()).inflate(com.obraren.gamesupport.R.layout.gamesupport_new_user_dialog_layout, null));
            LottieAnimationView animationView = findViewById(com.obraren.gamesupport.R.id.lottie_view);
            animationView.setImageAssetsFolder("get_reward/images");
            animationView.setAnimation("get_reward/data.json");
            animationView.playAnimation();
            animationView.setOnClickListener(this);
            rewardMoneyView = findViewById(com.obraren.gamesupport.R.id.reward_money);
            try {
                Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "font/DIN Alternate Bold.ttf");
                rewardMoneyView.setTypeface(typeFace);
            } catch (Exception e) {
                // fall back to the default typeface
            }
        } else {
            setContentView(LayoutInflater.from(getContext()).inflate(com.obraren.gamesupport.R.layout.gamesupport_general_new_user_dialog_layout, null));
            LottieAnimationView animationView = findViewById(com.obraren.gamesupport.R.id.lottie_view);
            animationView.setImageAssetsFolder("virus/images");
            animationView.setAnimation("virus/data.json");
            animationView.playAnimation();
            animationView.setOnClickListener(this);
        }

        setFullScreen();
        StatusBarUtils.setTranslucentStatusBar(getWindow());
        rewardMoneyView = findViewById(com.obraren.gamesupport.R.id.reward_money);
        closeButton = findViewById(com.obraren.gamesupport.R.id.close_btn);
        closeButton.setOnClickListener(this);
        countdownTimer = new Timer();
        // The first tick comes after one second and the rest every second. From the default 3, the
        // third tick brings the countdown to 0, shows the button and cancels the timer.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (NewUserDialog.this) {
                    countdown--;
                }
                if (countdown <= 0) {
                    showCloseButton();
                    countdownTimer.cancel();
                }
            }
        }, 1000, 1000);
        // The config is requested after the timer starts, so the server value can be reduced by
        // the seconds already counted.
        requestCountdownConfig();
    }


    private void requestCountdownConfig() {
        // Failures are ignored and the local countdown stays in force.
        CountdownConfigApi.getInstance(getContext()).requestBaseConfig("8", new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                applyCountdownConfig((CountdownConfigBean) response);
            }

            private void applyCountdownConfig(CountdownConfigBean bean) {
                try {
                    // A non-numeric config value throws, is caught and printed, and the current
                    // countdown is kept.
                    int serverCountdown = Integer.valueOf(bean.getConfigValue());
                    // keep the time already elapsed since the local default of 3 seconds
                    synchronized (NewUserDialog.this) {
                        // For example, a server value of 5 after one tick (countdown 2) gives 5 -
                        // 1 = 4, while a server value of 1 after two ticks (countdown 1) gives -1.
                        countdown = serverCountdown - (3 - countdown);
                    }
                    // A result below 1 means the server time has already passed, so it is clamped
                    // to 0 and the button is shown without waiting for the next tick.
                    if (countdown < 1) {
                        countdown = 0;
                        showCloseButton();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errorMessage) {

            }
        });
    }

    private void showCloseButton() {
        // A timer tick or config response that arrives after dismissal does nothing.
        if (dismissed) {
            return;
        }
        // post runs the fade on the UI thread, because the Timer thread is one of the callers.
        closeButton.post(() -> animateCloseButtonIn());
    }

    private void animateCloseButtonIn() {
        // Fades the button from 0.3 to full opacity over 300 ms as it becomes visible.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1);
        animation.setDuration(300);
        closeButton.setAnimation(animation);
        closeButton.setVisibility(View.VISIBLE);
    }

    private void setFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void showWithData(PreReceiveBean data) {
        // Null data is ignored and the dialog is not shown.
        if (data == null) {
            return;
        }
        preReceiveBean = data;
        watchAd = preReceiveBean.getWatchAd() == 1;
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (preReceiveBean != null) {
            // preReceiveBean is null when the dialog is shown without showWithData; the balance
            // then keeps its layout text, but both show events are still reported.
            rewardMoneyView.setText(String.valueOf(preReceiveBean.getBalance()));
        }

        Map<String, Object> reportMap = new HashMap<>();
        reportMap.put("red_packet_kinds", "新手红包");
        reportMap.put("red_packet_event", "红包展示");
        reportMap.put("red_packet_video", watchAd);
        Analytics.getInstance(getContext()).trackEvent("red_packet", reportMap);

        Map<String, Object> levelReportMap = new HashMap<>();
        levelReportMap.put("red_packet_kinds", "新手红包");
        levelReportMap.put("red_packet_video", watchAd);
        LevelEventReporter.getInstance(getContext()).reportEvent("red_packet_show", levelReportMap);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The timer is null if dismiss runs before onCreate.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (dismissListener != null) {
            // The code is -1 after a close-button dismissal and 1 after a successful claim.
            // Clearing the listener stops a second dismiss from reporting again.
            dismissListener.dismiss(dismissCode);
            dismissListener = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.obraren.gamesupport.R.id.lottie_view) {
            // clicked blocks repeat taps while a video load or claim is pending. It is cleared
            // when the ad loads, when the ad fails, or when the claim fails.
            if (clicked) {
                return;
            }
            clicked = true;


            if (watchAd) {
                startRewardVideo();
            } else {
                claimReward();
            }

            // The open event is reported for every accepted tap, on both the video path and the
            // direct-claim path.
            Map<String, Object> reportMap = new HashMap<>();
            reportMap.put("red_packet_kinds", "新手红包");
            reportMap.put("red_packet_event", "点击打开红包");
            reportMap.put("red_packet_video", watchAd);
            Analytics.getInstance(getContext()).trackEvent("red_packet", reportMap);


        } else if (id == com.obraren.gamesupport.R.id.close_btn) {
            // Dismisses with the current dismissCode first, then reports the close event.
            dismiss();
            Map<String, Object> reportMap = new HashMap<>();
            reportMap.put("red_packet_kinds", "新手红包");
            reportMap.put("red_packet_event", "点击关闭红包");
            reportMap.put("red_packet_video", watchAd);
            Analytics.getInstance(getContext()).trackEvent("red_packet", reportMap);
        }

    }


    /**
     * 播放视频
     */
    private void startRewardVideo() {
        // The counters restart on each tap, so "twice" reflects repeats within this ad only.
        showCount = 0;
        stimulateCount = 0;
        finishCount = 0;
        // Each tap creates a new AdWorker, bound to the host activity and the new_user_video
        // position id.
        com.obraren.sceneadsdk.core.AdWorker rewardAd = new com.obraren.sceneadsdk.core.AdWorker(activity,
                AdPositionConfig.getPositionId("new_user_video"));
        rewardAd.setAdListener(new com.obraren.sceneadsdk.ad.listener.SimpleAdListener() {


            @Override
            public void onAdShowed() {
                super.onAdShowed();
                Map<String, Object> videoMap = new HashMap<>();
                videoMap.put("video_state", "视频展示");
                videoMap.put("packet_kinds", "新人红包");
                videoMap.put("is_check_csj", preReceiveBean.isCheckCsj());
                showCount++;
                // For example, a second showing gives showCount 2, so twice is true.
                videoMap.put("twice", showCount > 1);
                AdLoader adLoader = rewardAd.getAdLoader();
                videoMap.put("ad_type", adLoader.getAdType());
                videoMap.put("ad_placement", AdPositionConfig.getPositionId("new_user_video"));
                videoMap.put("ad_source", adLoader.getSource().getSourceType());
                Analytics.getInstance(getContext()).trackEvent("video_reward_verify", videoMap);
            }

            @Override
            public void onAdLoaded() {
                if (isHostInvalid()) {
                    return;
                }
                // The ad plays as soon as it loads if the host is still valid. Clearing clicked
                // lets a later tap load again.
                rewardAd.show();
                clicked = false;
            }

            @Override
            public void onAdFailed(String errorMessage) {
                // clicked is cleared before the host check, so a tap can retry even when no toast
                // is shown.
                clicked = false;
                if (isHostInvalid()) {
                    return;
                }
                ToastUtils.makeText(getContext(), "奖励还未准备好，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoFinish() {
                super.onVideoFinish();
                Map<String, Object> videoMap = new HashMap<>();
                videoMap.put("video_state", "视频播放完成");
                videoMap.put("packet_kinds", "新人红包");
                videoMap.put("is_check_csj", preReceiveBean.isCheckCsj());
                finishCount++;
                videoMap.put("twice", finishCount > 1);
                AdLoader adLoader = rewardAd.getAdLoader();
                videoMap.put("ad_type", adLoader.getAdType());
                videoMap.put("ad_placement", AdPositionConfig.getPositionId("new_user_video"));
                videoMap.put("ad_source", adLoader.getSource().getSourceType());
                Analytics.getInstance(getContext()).trackEvent("video_reward_verify", videoMap);
            }

            @Override
            public void onRewardFinish() {
                if (isHostInvalid()) {
                    return;
                }
                // The claim starts only from this reward callback, and only while the host is
                // still valid.
                claimReward();
            }


            @Override
            public void onStimulateSuccess() {
                super.onStimulateSuccess();
                Map<String, Object> videoMap = new HashMap<>();
                videoMap.put("video_state", "穿山甲回调成功");
                videoMap.put("packet_kinds", "新人红包");
                videoMap.put("is_check_csj", preReceiveBean.isCheckCsj());
                AdLoader adLoader = rewardAd.getAdLoader();
                videoMap.put("ad_source", adLoader.getSource().getSourceType());
                videoMap.put("ad_type", adLoader.getAdType());
                videoMap.put("ad_placement", AdPositionConfig.getPositionId("new_user_video"));
                stimulateCount++;
                videoMap.put("twice", stimulateCount > 1);
                Analytics.getInstance(getContext()).trackEvent("video_reward_verify", videoMap);
            }

        });
        rewardAd.load();
    }

    /**
     * 领取奖励
     */
    private void claimReward() {
        // Sends the token from showWithData. The success path leaves clicked set, so the animation
        // cannot start a second claim.
        CurrencyApi.getInstance(getContext()).requestReceive(preReceiveBean.getToken(), new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                showRewardDialog((ReceiveResponse) response);
            }

            private void showRewardDialog(ReceiveResponse response) {
                int currentPrdid = Integer.valueOf(SceneAdSdk.getPrdid());
                // Recorded before the result dialog appears, so the later dismiss reports 1.
                dismissCode = 1;
                // Uses the same id range as onCreate to pick the result dialog:
                // MoneyRewardResultDialog for 18500 to 18510, and NewUserRewardDialog otherwise.
                if (currentPrdid >= 18500 && currentPrdid <= 18510) {
                    MoneyRewardResultDialog dialog = new MoneyRewardResultDialog(activity);
                    dialog.showResult(response);
                    // The root layout is hidden rather than dismissed, so this dialog stays open
                    // underneath until the result dialog closes.
                    ViewUtils.hide(getRootLayout());
                    dialog.setOnDismissListener(dialog3 -> onRewardDismissedFromMoney(dialog3));
                } else {
                    NewUserRewardDialog dialog = new NewUserRewardDialog(activity);
                    dialog.showWithResponse(response);
                    ViewUtils.hide(getRootLayout());
                    dialog.setOnDismissListener(dialog2 -> onRewardDismissedFromNew(dialog2));
                }

            }

            private void onRewardDismissedFromMoney(DialogInterface dialog) {
                // Closing the result dialog dismisses this one, which notifies the listener with
                // code 1.
                dismiss();
            }

            private void onRewardDismissedFromNew(DialogInterface dialog) {
                dismiss();
            }

            @Override
            public void onFail(String errorMessage) {
                // Clears the tap guard so the user can try again, and shows the server's message
                // as a toast.
                clicked = false;
                ToastUtils.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
