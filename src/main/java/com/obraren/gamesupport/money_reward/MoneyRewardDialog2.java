/*
 * Shows a full-screen red-packet dialog whose tap claims a cash reward, sometimes only after a
 * rewarded video, and then hands off to a result dialog. showWithPreReceive stores the business
 * code, token and ad settings, then shows the dialog. onCreate builds the view, starts the
 * close-button countdown and fires up to four network requests, and onStart reports the display. A
 * tap goes either straight to receiveReward or through playRewardVideo, whose callbacks set
 * rewarded and call receiveReward; receiveReward submits the held token or fetches one, and the
 * fetch callback submits only once rewarded is true. submitRewardToken refuses tokens already sent
 * by any instance, and on success shows MoneyRewardResultDialog2, whose dismissal dismisses this
 * dialog and passes resultType to the DismissListener.
 */
package com.obraren.gamesupport.money_reward;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.gamesupport.data.CountdownConfigBean;
import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.gamesupport.data.resp.RespRedpacketAb;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.ad.loader.AdLoader;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.RequestCallback;
import com.obraren.sceneadsdk.util.graphics.StatusBarUtils;
import com.obraren.sceneadsdk.view.BaseDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AdPositionConfig;
import unnamed.Analytics;
import unnamed.CountdownConfigApi;
import unnamed.CurrencyApi;
import unnamed.LevelEventReporter;
import unnamed.AdFrequencyManager;
import unnamed.ToastUtils;

/**
 * 领钱弹窗
 */
public class MoneyRewardDialog2 extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "MoneyRewardDialog2";

    /**
     * Tokens already submitted, shared by every instance in the process because the map is static.
     * Only key presence is checked. submitRewardToken adds each token before its request, so a
     * token is sent at most once even if that request fails.
     */
    private static Map<String, Integer> processedTokens = new ConcurrentHashMap<>();

    /**
     * True only when the pre-receive data asks for a video and AdFrequencyManager allows ads. It
     * decides whether a tap plays a video first and whether the tip is visible.
     */
    private boolean watchAdEnabled;
    private TextView watchAdTipView;
    private String watchAdTip;
    private TextView withdrawLimitView;

    private View closeButton;

    /**
     * Claim token from the pre-receive data. It is cleared after a claim succeeds or fails, so the
     * next claim fetches a fresh one through requestPreReceive.
     */
    private String token;

    /**
     * Default ad placement, replaced by the pre-receive ad id unless that id is empty or "0".
     */
    private String adPlacement = AdPositionConfig.getPositionId("game_redpack");
    private DismissListener dismissListener;

    /**
     * Seconds left before the close button appears. The starting 3 is also hard-coded in
     * loadCountdownConfig to compute elapsed time, so the two values must change together. The
     * Timer thread and the config callback both write it under the instance lock.
     */
    private int countdown = 3;
    private Timer countdownTimer;
    /**
     * 是否已领奖
     */
    private boolean rewarded = false;
    /**
     * 是否正在处理领取点击
     */
    private boolean clickInProgress;

    // 传给关闭回调：-1 未领取，1 已领取，2 已领取且处于AB实验组
    private int resultType = -1;
    /**
     * Filled asynchronously by loadAbGroup; if the claim succeeds first it is still false and
     * resultType stays 1.
     */
    private boolean abGroup = false;
    /**
     * Set from the pre-receive data. When true, onStimulateSuccess claims the reward and
     * onRewardFinish skips the claim for one source with ad type 2.
     */
    private boolean checkCsj;
    int prdId;

    /**
     * Per-video callback counters, used only to flag repeated callbacks as twice in analytics.
     */
    private int stimulateCount = 0;
    private int adShownCount = 0;
    private int videoFinishCount = 0;
    private int rewardFinishCount = 0;

    private String packetKinds = "";

    public MoneyRewardDialog2(Context context) {
        super(context, R.style.TranslucentDialog, -1);
        setCancelable(false); //控制不响应返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The product id must be a numeric string, otherwise Integer.valueOf throws and the dialog
        // is not built. Ids 18700 to 18710 inclusive, e.g. 18705, get the branded layout and
        // get_reward animation assets; all others get the general layout.
        prdId = Integer.valueOf(SceneAdSdk.getPrdid());
        if (prdId >= 18700 && prdId <= 18710) {
            setContentView(LayoutInflater.from(getContext())
                    .inflate(com.obraren.gamesupport.R.layout.gamesupport_money_reward_dialog2_layout, null));

            LottieAnimationView lottieAnimationView = findViewById(com.obraren.gamesupport.R.id.lottie_view);
            lottieAnimationView.setImageAssetsFolder("get_reward/images");
            lottieAnimationView.setAnimation("get_reward/data.json");
            lottieAnimationView.playAnimation();
            lottieAnimationView.setOnClickListener(this);
        } else {
            setContentView(LayoutInflater.from(getContext())
                    .inflate(com.obraren.gamesupport.R.layout.gamesupport_general_money_reward_dialog2_layout, null));

            LottieAnimationView lottieAnimationView = findViewById(com.obraren.gamesupport.R.id.lottie_view);
            lottieAnimationView.setImageAssetsFolder("");
            lottieAnimationView.setAnimation("");
            lottieAnimationView.playAnimation();
            lottieAnimationView.setOnClickListener(this);
        }

        setFullScreenLayout();
        StatusBarUtils.setTranslucentStatusBar(getWindow());

        TextView rewardMoneyView = findViewById(com.obraren.gamesupport.R.id.reward_money);
        try {
            // Font loading errors are swallowed, so a missing asset keeps the default typeface.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/DIN Alternate Bold.ttf");
            rewardMoneyView.setTypeface(typeface);
        } catch (Exception ignored) {
        }

        closeButton = findViewById(com.obraren.gamesupport.R.id.close_btn);
        closeButton.setOnClickListener(this);
        watchAdTipView = findViewById(com.obraren.gamesupport.R.id.watch_ad_tip);
        withdrawLimitView = findViewById(com.obraren.gamesupport.R.id.tv_withdraw_limit);

        // First tick after one second, then every second. With the starting 3, the close button
        // shows after about three seconds unless loadCountdownConfig changes the count. The tick
        // runs on the Timer thread, so the view change is handed to the UI thread by
        // showCloseButtonDelayed.
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (MoneyRewardDialog2.this) {
                    countdown--;
                }
                if (countdown <= 0) {
                    showCloseButtonDelayed();
                    countdownTimer.cancel();
                }
            }
        }, 1000, 1000);

        // These requests run in parallel and may complete in any order. requestPreReceive reads
        // code, so showWithPreReceive must have set it before the dialog is first shown.
        loadCountdownConfig();
        loadWithdrawLimit();
        requestPreReceive();
        loadAbGroup();
    }

    /**
     * The listener is called once from dismiss with resultType and then dropped.
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void loadAbGroup() {
        CurrencyApi.getInstance(getContext()).requestRedpacketAbTest(new RequestCallback() {
            @Override
            public void onSuccess(Object res) {
                handleAb((RespRedpacketAb) res);
            }

            @Override
            public void onFail(String error) {
            }

            public void handleAb(RespRedpacketAb ab) {
                // Only the flag is kept; a failed request leaves abGroup false.
                abGroup = ab.isAbGroup();
            }
        });
    }

    private void loadWithdrawLimit() {
        // Skipped when the chosen layout has no withdraw-limit view.
        if (withdrawLimitView != null) {
            CurrencyApi.getInstance(getContext()).requestRemain(new RequestCallback() {
                @Override
                public void onSuccess(Object res) {
                    handleResponse((ReceiveResponse) res);
                }

                @Override
                public void onFail(String error) {

                }

                public void handleResponse(ReceiveResponse response) {
                    withdrawLimitView.setText(String.format("", response.getWithdrawLimited()));
                }
            });
        }
    }

    /**
     * 按服务器配置的倒计时秒数调整关闭按钮的出现时间
     */
    private void loadCountdownConfig() {
        CountdownConfigApi.getInstance(getContext()).requestBaseConfig("5", new RequestCallback() {
            @Override
            public void onSuccess(Object res) {
                handleConfig((CountdownConfigBean) res);
            }

            public void handleConfig(CountdownConfigBean config) {
                try {
                    // Shifts the remaining count by the time already elapsed. With a configured 5
                    // after one tick, countdown is 2, elapsed is 1 and countdown becomes 4, so the
                    // button still appears about five seconds after creation. A non-numeric value
                    // throws and is caught, keeping the current count.
                    int configedCountdown = Integer.valueOf(config.getConfigValue());
                    synchronized (MoneyRewardDialog2.this) {
                        int elapsed = 3 - countdown;
                        countdown = configedCountdown - elapsed;
                    }
                    // With a configured 1 and two ticks done the result is -1, clamped to 0, and
                    // the button shows at once. If the timer already reached zero and cancelled
                    // itself, the button is already visible and a larger value does not hide it
                    // again.
                    if (countdown < 1) {
                        countdown = 0;
                        showCloseButtonDelayed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    private void showCloseButtonDelayed() {
        // post runs the fade on the UI thread, since the Timer callback is on a background thread.
        closeButton.post(this::fadeInCloseButton);
    }

    private void fadeInCloseButton() {
        // Fades the button from 30% to full opacity over 300 ms as it becomes visible.
        AlphaAnimation fadeAnim = new AlphaAnimation(0.3f, 1f);
        fadeAnim.setDuration(300);
        closeButton.setAnimation(fadeAnim);
        closeButton.setVisibility(View.VISIBLE);
    }

    private void setFullScreenLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * 使用预领取接口返回数据来更新弹窗
     *
     * @param preReceiveBean 预领取返回数据
     */
    public void showWithPreReceive(PreReceiveBean preReceiveBean) {

        // Without data or a business code the dialog is never shown.
        if (preReceiveBean == null || TextUtils.isEmpty(preReceiveBean.getCode())) {
            LogUtils.loge(TAG, "数据为null或没有设置业务code");
            return;
        }

        code = preReceiveBean.getCode();
        token = preReceiveBean.getToken();
        watchAdEnabled = (preReceiveBean.getWatchAd() == 1) && AdFrequencyManager.getInstance(getContext()).isAdEnabled();
        watchAdTip = preReceiveBean.getRewardWatchAdTip();
        showMode = 1;

        String adId = preReceiveBean.getAdId();
        // An empty ad id or "0" keeps the default placement.
        if (!TextUtils.isEmpty(adId) && !TextUtils.equals("0", adId)) {
            adPlacement = adId;
        }

        // Showing runs onCreate on first show and then onStart, both of which read the fields set
        // above.
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // INVISIBLE keeps the tip's space in the layout.
        watchAdTipView.setVisibility(watchAdEnabled ? View.VISIBLE : View.INVISIBLE);
        if (!TextUtils.isEmpty(watchAdTip)) {
            watchAdTipView.setText(watchAdTip);
        }

        Map<String, Object> data = new HashMap<>();
        data.put("red_packet_kinds", "");
        data.put("red_packet_event", "");
        data.put("red_packet_video", watchAdEnabled);
        Analytics.getInstance(getContext()).trackEvent("red_packet", data);
        if (code.equals("")) {
            packetKinds = "";
        } else if (code.equals("")) {
            packetKinds = "";
        }

        Map<String, Object> maps = new HashMap<>();
        maps.put("red_packet_kinds", packetKinds);
        maps.put("red_packet_video", watchAdEnabled);
        // The show event waits for the remaining balance. On failure it is still reported, just
        // without the balance.
        CurrencyApi.getInstance(getContext()).requestRemain(new RequestCallback() {
            @Override
            public void onSuccess(Object res) {
                handleResponse((ReceiveResponse) res);
            }

            public void handleResponse(ReceiveResponse response) {
                maps.put("red_packet_remainder_money", response.getRemain());
                LevelEventReporter.getInstance(getContext()).reportEvent("red_packet_show", maps);
            }

            @Override
            public void onFail(String message) {
                LevelEventReporter.getInstance(getContext()).reportEvent("red_packet_show", maps);
            }
        });
    }

    @Override
    public void dismiss() {
        // Cancels the countdown so its thread stops, then notifies the listener once; clearing it
        // keeps later dismiss calls from reporting again.
        super.dismiss();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (dismissListener != null) {
            dismissListener.dismiss(resultType);
            dismissListener = null;
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        final int id = v.getId();

        //领取奖励
        if (id == com.obraren.gamesupport.R.id.lottie_view && !clickInProgress) {
            // clickInProgress blocks repeated taps until the video loads or fails, or the claim
            // request finishes.
            clickInProgress = true;
            clicked = true;

            if (watchAdEnabled) {
                playRewardVideo();
            } else {
                // rewarded is set before receiveReward so that, if the token is still being
                // fetched, the pre-receive callback submits it.
                rewarded = true;
                receiveReward();
            }

            Map<String, Object> data = new HashMap<>();
            data.put("red_packet_kinds", "");
            data.put("red_packet_event", "点击打开红包");
            data.put("red_packet_video", watchAdEnabled);
            Analytics.getInstance(getContext()).trackEvent("red_packet", data);
        }
        //关闭弹窗
        else if (id == com.obraren.gamesupport.R.id.close_btn) {
            dismiss();

            Map<String, Object> data = new HashMap<>();
            data.put("red_packet_kinds", "");
            data.put("red_packet_event", "");
            data.put("red_packet_video", watchAdEnabled);
            Analytics.getInstance(getContext()).trackEvent("red_packet", data);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void playRewardVideo() {
        // Counters and rewarded are reset for each new video, so the twice flags and the claim
        // gate start fresh.
        adShownCount = 0;
        stimulateCount = 0;
        rewardFinishCount = 0;
        videoFinishCount = 0;
        rewarded = false;
        com.obraren.sceneadsdk.core.AdWorker videoAd = new com.obraren.sceneadsdk.core.AdWorker(activity, adPlacement);
        videoAd.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                if (isHostInvalid()) {
                    return;
                }
                videoAd.show();
                // Taps are allowed again once the ad is on screen.
                clickInProgress = false;
            }

            @Override
            public void onAdFailed(String msg) {
                clickInProgress = false;
                ToastUtils.makeText(getContext(), "奖励还未准备好，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardFinish() {
                rewarded = true;
                AdLoader adLoader = videoAd.getAdLoader();
                // With checkCsj on and this source with ad type 2, the claim is left to
                // onStimulateSuccess; otherwise it happens here. Both callbacks may call
                // receiveReward for the same token, and processedTokens keeps the second call from
                // submitting.
                if (checkCsj && TextUtils.equals(adLoader.getSource().getSourceType(), "") && adLoader.getAdType() == 2) {
                    // 该情况不在此处领取奖励
                } else {
                    receiveReward();

                    Map<String, Object> data = new HashMap<>();
                    data.put("video_state", "");
                    data.put("packet_kinds", packetKinds);
                    data.put("is_check_csj", checkCsj);
                    rewardFinishCount++;
                    data.put("twice", rewardFinishCount > 1);
                    data.put("ad_type", adLoader.getAdType());
                    data.put("ad_placement", adPlacement);
                    data.put("ad_source", adLoader.getSource().getSourceType());
                    Analytics.getInstance(getContext()).trackEvent("video_reward_verify", data);
                }
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();

                Map<String, Object> data = new HashMap<>();
                data.put("video_state", "");
                data.put("packet_kinds", packetKinds);
                data.put("is_check_csj", checkCsj);
                adShownCount++;
                data.put("twice", adShownCount > 1);
                AdLoader adLoader = videoAd.getAdLoader();
                data.put("ad_type", adLoader.getAdType());
                data.put("ad_placement", adPlacement);
                data.put("ad_source", adLoader.getSource().getSourceType());
                Analytics.getInstance(getContext()).trackEvent("video_reward_verify", data);

                // Each shown ad is recorded with AdFrequencyManager, which also decides
                // watchAdEnabled.
                AdFrequencyManager.getInstance(getContext()).recordAdShown();
            }

            @Override
            public void onVideoFinish() {
                super.onVideoFinish();

                Map<String, Object> data = new HashMap<>();
                data.put("video_state", "视频播放完成");
                data.put("packet_kinds", packetKinds);
                data.put("is_check_csj", checkCsj);
                videoFinishCount++;
                data.put("twice", videoFinishCount > 1);
                AdLoader adLoader = videoAd.getAdLoader();
                data.put("ad_type", adLoader.getAdType());
                data.put("ad_placement", adPlacement);
                data.put("ad_source", adLoader.getSource().getSourceType());
                Analytics.getInstance(getContext()).trackEvent("video_reward_verify", data);
            }

            @Override
            public void onStimulateSuccess() {
                rewarded = true;
                // Claims here only when checkCsj is on; otherwise onRewardFinish claims.
                if (checkCsj) {
                    receiveReward();
                }

                Map<String, Object> maps = new HashMap<>();
                maps.put("video_state", "穿山甲回调成功");
                maps.put("packet_kinds", packetKinds);
                maps.put("is_check_csj", checkCsj);
                AdLoader adLoader = videoAd.getAdLoader();
                maps.put("ad_source", adLoader.getSource().getSourceType());
                maps.put("ad_type", adLoader.getAdType());
                maps.put("ad_placement", adPlacement);
                stimulateCount++;
                maps.put("twice", stimulateCount > 1);
                Analytics.getInstance(getContext()).trackEvent("video_reward_verify", maps);
            }
        });

        videoAd.load();
    }

    /**
     * Submits the held token, or when none is held fetches one; that fetch submits only if
     * rewarded is already true.
     */
    private void receiveReward() {
        if (!TextUtils.isEmpty(token))
            submitRewardToken(token);
        else requestPreReceive();
    }

    /**
     * Called from onCreate to prefetch the token and checkCsj, and again from receiveReward when
     * no token is held.
     */
    private void requestPreReceive() {
        CurrencyApi.getInstance(getContext()).requestPreReceive(code, new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                handlePreReceive((PreReceiveBean) data);
            }

            @Override
            public void onFail(String message) {
                // Taps are allowed again and the token is cleared, so the next claim retries the
                // fetch.
                clickInProgress = false;
                token = "";
                ToastUtils.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }

            public void handlePreReceive(PreReceiveBean data) {
                if (isHostInvalid()) {
                    return;
                }
                checkCsj = data.isCheckCsj();
                token = data.getToken();
                // Claims only once the reward is earned; the prefetch from onCreate just stores
                // the token.
                if (rewarded) {
                    submitRewardToken(token);
                }
            }
        });
    }

    /**
     * Synchronized on the dialog so two callbacks of this dialog cannot both pass the check before
     * put. token must not be null, since ConcurrentHashMap rejects null keys. A token seen before
     * only logs an analytics event and returns.
     */
    private synchronized void submitRewardToken(String token) {

        if (processedTokens.containsKey(token)) {
            Map<String, Object> event = new HashMap<>();
            event.put("video_state", TextUtils.isEmpty(token) ? "" : token);
            event.put("packet_kinds", packetKinds);
            event.put("is_check_csj", checkCsj);
            event.put("ad_placement", adPlacement);
            Analytics.getInstance(getContext()).trackEvent("video_reward_verify", event);
            return;
        }
        // Marked before the request, so a failed request cannot resend this token; onFail clears
        // the field so the next claim fetches a new one.
        processedTokens.put(token, 1);

        CurrencyApi.getInstance(getContext()).requestReceive(token, new RequestCallback() {
            @Override
            public void onSuccess(Object res) {
                handleResponse((ReceiveResponse) res);
            }

            @Override
            public void onFail(String errorMsg) {
                clickInProgress = false;
                MoneyRewardDialog2.this.token = "";
                ToastUtils.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();

                Map<String, Object> data = new HashMap<>();
                data.put("video_state", errorMsg);
                data.put("packet_kinds", packetKinds);
                data.put("is_check_csj", checkCsj);
                data.put("ad_placement", adPlacement);
                Analytics.getInstance(getContext()).trackEvent("video_reward_verify", data);
            }

            private void onResultDismissed(DialogInterface di) {
                dismiss();
            }

            public void handleResponse(ReceiveResponse response) {
                // The token is cleared so a later claim needs a fresh one. resultType is set
                // before the host check, so dismiss reports the claim even when no result dialog
                // is shown.
                clickInProgress = false;
                MoneyRewardDialog2.this.token = "";

                resultType = 1;
                if (abGroup) {
                    resultType = 2;
                }

                if (isHostInvalid()) {
                    return;
                }
                response.setCode(code);
                MoneyRewardResultDialog2 resultDialog = new MoneyRewardResultDialog2(activity);
                // Dismissing the result dialog dismisses this one, which passes resultType to the
                // listener.
                resultDialog.setOnDismissListener(this::onResultDismissed);
                resultDialog.showResult(response);

                // Hides this dialog's content while the result dialog is on top, without
                // dismissing it.
                getRootLayout().setVisibility(View.GONE);
            }
        });
    }

    /**
     * Implemented by the caller and invoked at most once per dialog, from dismiss.
     */
    public interface DismissListener {
        void dismiss(int resultType);
    }
}
