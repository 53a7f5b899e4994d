/*
 * Shows a full-screen level-up reward dialog with a rolling coin count and a gold-light animation.
 * It also wires up three ad slots: a banner, a rewarded ad that doubles the coins, and a
 * "continue" ad that may play when the dialog is closed. showReward stores the reward bean and
 * shows the dialog. onCreate then reads ad settings, starts the three ad loads, starts a countdown
 * that reveals the continue and close buttons, and fetches remote config that can change the
 * countdown and the close-ad rule. Doubling ends through an EventBus RewardDoubleEvent handled in
 * handleEvent. dismiss counts the close in preferences, stops the timer, destroys every ad, and
 * unregisters from EventBus.
 */
package com.obraren.gamesupport.levelup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.gamesupport.data.CommonRewardReceiveBean;
import com.obraren.gamesupport.data.CountdownConfigBean;
import com.obraren.gamesupport.view.ticker.TickerView;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.net.RequestCallback;
import com.obraren.sceneadsdk.util.DialogUtils;
import com.obraren.sceneadsdk.util.graphics.StatusBarUtils;
import com.obraren.sceneadsdk.util.PreferenceUtils;
import com.obraren.sceneadsdk.view.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdFrequencyManager;
import unnamed.RewardApi;
import unnamed.CountdownConfigApi;
import unnamed.UserPropertyApi;
import unnamed.LevelEventReporter;
import unnamed.RewardDoubleEvent;
import unnamed.UserInfoApi;
import unnamed.Analytics;
import unnamed.ToastUtils;

public class LevelUpDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Preference store for the close-ad rule: INTERVAL_KEY holds how many closes apart the
     * continue ad may play, and CURRENT_KEY counts closes and is incremented in dismiss.
     */
    private static final String CLOSE_AD_CONFIG_KEY = "close_ad_show_config";
    private static final String INTERVAL_KEY = "interval";
    private static final String CURRENT_KEY = "current";
    private static final String TAG = "LevelupDialog";
    private TextView doubleButton; // 双倍领取
    private TextView levelText;
    private TextView continueText; // 直接领取
    private TextView unusedText;
    /**
     * Set only by the continue ad's onAdLoaded; onClick dismisses directly while it is false.
     */
    private boolean continueAdLoaded;
    private TextView coinInfoText; // 金币信息
    private RelativeLayout contentLayout;
    private ImageView closeButton; // 关闭按钮
    private TickerView tickerView; // 金币数字滚动
    private ViewGroup adContainer; // 广告容器
    private LottieAnimationView goldLightView;
    private CommonRewardReceiveBean rewardBean;
    private Context context; // Dialog的上下文
    private com.obraren.sceneadsdk.core.AdWorker bannerAd; // Banner广告
    private com.obraren.sceneadsdk.core.AdWorker doubleAd; // 双倍广告
    private com.obraren.sceneadsdk.core.AdWorker continueAd; // 直接领取广告
    private boolean adEnabled;
    /**
     * Set once the double ad's reward finishes; after that, closing never plays the continue ad.
     */
    private boolean doubleRewarded;
    private Timer timer;
    /**
     * Seconds left before the continue and close buttons appear. Both the timer thread and the
     * remote config callback change it, so both writes hold the dialog's monitor.
     */
    private int countdown = 3;
    /**
     * Created with the dialog, so timer ticks are posted back to the looper of the thread that
     * constructed it.
     */
    private Handler handler = new Handler();
    /**
     * Whether closing may play the continue ad. It starts false and is set by checkAdCountdown and
     * its remote callback.
     */
    private boolean continueAllowed;
    protected AlertDialog alertDialog;
    /**
     * Set in dismiss and read by isDismissed, so late ad callbacks do not show the banner or the
     * loading dialog.
     */
    private boolean dismissed;
    private boolean doubleAdLoaded;

    /**
     * Returns a new loading dialog on every call; it is separate from the alertDialog field that
     * showAlertDialog manages.
     */
    @Override
    protected Dialog getLoadingDialog() {
        return createAlertDialog();
    }

    public LevelUpDialog(Context context) {
        super(context, R.style.TranslucentDialog, com.obraren.gamesupport.R.layout.gamesupport_level_up_dialog);
        // Together with onKeyDown swallowing Back, the dialog can only be closed through the
        // continue text or the close button.
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreenWindow();

        StatusBarUtils.setTranslucentStatusBar(getWindow());

        // Both load flags are reset here, so buttons stay unusable until this instance's ads
        // report onAdLoaded.
        doubleAdLoaded = false;
        continueAdLoaded = false;

        context = getContext();

        contentLayout = findViewById(com.obraren.gamesupport.R.id.sceneadsdk_generalWinningDialogContent);
        tickerView = findViewById(com.obraren.gamesupport.R.id.sceneAdSdk_ticker_view);
        goldLightView = findViewById(com.obraren.gamesupport.R.id.iv_gold_light);
        doubleButton = findViewById(com.obraren.gamesupport.R.id.tv_double);
        continueText = findViewById(com.obraren.gamesupport.R.id.tv_continue);
        levelText = findViewById(com.obraren.gamesupport.R.id.tv_level);

        Typeface typeface = ResourcesCompat.getFont(getContext(),
                com.obraren.gamesupport.R.font.styuanti_sc_bold_03_ball);
        tickerView.setTypeface(typeface);

        closeButton = findViewById(com.obraren.gamesupport.R.id.iv_close);

        timer = new Timer();

        doubleButton.setOnClickListener(this);
        continueText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        adContainer = findViewById(com.obraren.gamesupport.R.id.xmSceneAdContainer);

        // Registration happens before the null-bean check because dismiss always unregisters;
        // returning first would unregister an object that was never registered.
        EventBus.getDefault().register(this);

        // The dialog has no content without a bean, which showReward must set before showing, so
        // it closes at once.
        if (rewardBean == null) {
            dismiss();
            return;
        }
        // adEnabled must be read before the load calls, because loadDoubleAd and loadContinueAd
        // skip creating their ads when it is false.
        adEnabled = AdFrequencyManager.getInstance(getContext()).isAdEnabled();
        // updateLevelText starts the countdown before loadCountdownConfig runs, so the config
        // callback can work out how many ticks have already passed.
        updateLevelText();
        loadDoubleAd();
        loadBannerAd();
        loadContinueAd();
        coinInfoText = findViewById(com.obraren.gamesupport.R.id.user_coin_coin_info_num);
        loadUserCoin();
        loadCountdownConfig();
        checkAdCountdown();
        startGoldAnimation();

        // Reports the level reached and the base coin count once per dialog creation.
        JSONObject object = new JSONObject();
        try {
            object.put("crossed_level", UserPropertyApi.getInstance(getContext()).getVirusProperty());
            object.put("get_coins", rewardBean.getCoin());
            LevelEventReporter.getInstance(getContext()).reportEvent("levelup", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startGoldAnimation() {
        goldLightView.setImageAssetsFolder("level_up/images");
        goldLightView.setAnimation("level_up/data.json");
        goldLightView.playAnimation();
    }

    /**
     * Decides continueAllowed from the cached interval and the close counter. For example, with
     * interval 3, counter 6 allows the ad (6 % 3 == 0) but counter 7 leaves it false. Interval 0
     * always allows it and 9999 always forbids it.
     */
    private void checkAdCountdown() {
        PreferenceUtils prefs = new PreferenceUtils(getContext(), CLOSE_AD_CONFIG_KEY);
        int interval = prefs.getInt(INTERVAL_KEY);
        int current = prefs.getInt(CURRENT_KEY);
        // This check comes first, which also keeps the modulo below from dividing by zero.
        if (interval == 0) {
            // 间隔为0：每次关闭都展示广告
            continueAllowed = true;
        } else if (interval == 9999) {
            continueAllowed = false;
        } else if (current % interval == 0) {
            continueAllowed = true;
        }

        // Remote config "6" replaces the cached interval. A value of 9999 forbids the ad. A value
        // different from the cached one allows the ad now and resets the counter to 0. The same
        // value leaves the local decision unchanged.
        CountdownConfigApi.getInstance(getContext()).requestBaseConfig("6", new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // A config value that is not an integer, or data of a different type, throws
                    // here; the catch then leaves the cached interval and decision untouched.
                    int newInterval = Integer.valueOf(((CountdownConfigBean) data).getConfigValue());
                    prefs.putInt(INTERVAL_KEY, newInterval);
                    if (newInterval == 9999) {
                        continueAllowed = false;
                    } else if (newInterval != interval) {
                        continueAllowed = true;
                        prefs.putInt(CURRENT_KEY, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    /**
     * Remote config "7" sets the total countdown length in seconds.
     */
    private void loadCountdownConfig() {
        CountdownConfigApi.getInstance(getContext()).requestBaseConfig("7", new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    int time = Integer.valueOf(((CountdownConfigBean) data).getConfigValue());

                    synchronized (LevelUpDialog.this) {
                        // Subtracts the ticks already elapsed from the new total. For example,
                        // with config 5 after one tick (countdown 2), the result is 5 - (3 - 2) =
                        // 4 seconds left.
                        countdown = time - (3 - countdown);
                    }
                    // If the remaining time has already run out, the buttons are revealed
                    // immediately instead of waiting for the next tick.
                    if (countdown < 1) {
                        countdown = 0;
                        showContinueButton();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    private void setFullScreenWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * The bean has to be stored before super.show because onCreate reads it; a null bean shows
     * nothing.
     */
    public void showReward(CommonRewardReceiveBean rewardBean) {
        if (rewardBean == null) return;
        this.rewardBean = rewardBean;
        super.show();
    }

    /**
     * Fills the coin line as "coins≈balance元" with the balance in yellow, rendered from HTML. It
     * is called again after doubling to refresh the totals.
     */
    private void loadUserCoin() {
        UserInfoApi.getInstance(getContext()).requestUserInfo(new RequestCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                if (coinInfoText != null && userInfoBean != null && userInfoBean.getUserCoin() != null) {
                    String coin = String.format("%s≈<font color=\"#FFEF00\">%s元</font>",
                        userInfoBean.getUserCoin().getCoin(), userInfoBean.getBalance());
                    coinInfoText.setText(Html.fromHtml(coin));
                }
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    private void loadBannerAd() {
        if (rewardBean == null) return;
        // The bannerAd == null check keeps repeated calls from creating a second banner worker.
        if (rewardBean.isShowAd() && bannerAd == null) {
            AdWorkerParams params = new AdWorkerParams();
            params.setBannerContainer(adContainer);
            bannerAd = new com.obraren.sceneadsdk.core.AdWorker(activity,
                    rewardBean.getFlowAdPosition(), params, new com.obraren.sceneadsdk.ad.listener.SimpleAdListener() {
                @Override
                public void onStimulateSuccess() {

                }

                @Override
                public void onVideoFinish() {

                }

                @Override
                public void onAdLoaded() {
                    // A load that finishes after the dialog closed is not shown.
                    if (isDismissed()) {
                        return;
                    }
                    if (bannerAd != null) {
                        Log.i(TAG, "onAdLoaded");
                        bannerAd.show();
                    }
                }

                @Override
                public void onAdFailed(String msg) {
                    Log.i(TAG, "onAdFailed " + msg);
                    // Failure, show failure and close all hide the container, so no empty space is
                    // left in the layout.
                    setBannerVisible(false);
                }

                @Override
                public void onAdClicked() {
                    reportClick("点击广告");
                    Log.i(TAG, "onAdClicked");
                }

                @Override
                public void onAdShowed() {
                    Log.i(TAG, "onAdShowed");
                }

                @Override
                public void onAdShowFailed() {
                    Log.i(TAG, "onAdShowFailed");
                    setBannerVisible(false);
                }

                @Override
                public void onAdClosed() {
                    Log.i(TAG, "onAdClosed");
                    setBannerVisible(false);
                }
            });
            bannerAd.load();
        }
    }

    private void loadDoubleAd() {
        // The double ad is created only when the bean offers doubling, ads are enabled and no
        // worker exists yet. In every other case the double button is hidden.
        if (rewardBean != null && rewardBean.isShowDoubleBtn() && doubleAd == null && adEnabled) {
            doubleAd = new com.obraren.sceneadsdk.core.AdWorker(activity,
                    rewardBean.getDoubleAdPosition(), null, new com.obraren.sceneadsdk.ad.listener.SimpleAdListener() {
                @Override
                public void onVideoFinish() {

                }

                @Override
                public void onAdLoaded() {
                    if (rewardBean != null) {
                        doubleAdLoaded = true;
                        // The double button appears only after its ad has loaded, so a click
                        // normally has an ad to show.
                        setDoubleButtonVisible(rewardBean.isShowDoubleBtn());
                        Log.i(TAG, "onAdLoaded");
                    }
                }

                @Override
                public void onAdFailed(String msg) {
                    Log.i(TAG, "onAdFailed " + msg);
                }

                @Override
                public void onAdClicked() {
                    Log.i(TAG, "onAdClicked");
                }

                @Override
                public void onAdShowed() {
                    Log.i(TAG, "onAdShowed");
                    // Both the double ad and the continue ad record each showing with the shared
                    // frequency manager, which decides adEnabled for later dialogs.
                    AdFrequencyManager.getInstance(getContext()).recordAdShown();
                }

                @Override
                public void onAdShowFailed() {
                    Log.i(TAG, "onAdShowFailed");
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onRewardFinish() {
                    Log.i(TAG, "onStimulateSuccess");
                    doubleRewarded = true;
                    // Posted to the UI thread, like setBannerVisible, so a reward reported on any
                    // thread can touch the views.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setDoubleButtonVisible(false);
                            // The loading dialog stays up until handleEvent receives a
                            // RewardDoubleEvent with code 1 or 2.
                            showAlertDialog();
                            // Asks the server for the doubled reward; the result is expected back
                            // as a RewardDoubleEvent.
                            RewardApi.getInstance(context).requestAwardDoubleFloatRed(1);
                        }
                    });
                }
            });
            doubleAd.load();
        } else {
            setDoubleButtonVisible(false);
        }
    }

    private void loadContinueAd() {
        if (rewardBean == null) return;
        // With ads disabled no continue worker is created, and continueAdLoaded stays false, so
        // closing dismisses directly.
        if (adEnabled) {
            continueAd = new com.obraren.sceneadsdk.core.AdWorker(activity,
                    rewardBean.getContinueAdPosition(), null, new com.obraren.sceneadsdk.ad.listener.SimpleAdListener() {
                @Override
                public void onStimulateSuccess() {

                }

                @Override
                public void onVideoFinish() {

                }

                @Override
                public void onAdLoaded() {
                    continueAdLoaded = true;
                }

                @Override
                public void onAdFailed(String msg) {
                    Log.i(TAG, "onAdFailed " + msg);
                }

                @Override
                public void onAdClicked() {
                    Log.i(TAG, "onAdClicked");
                }

                @Override
                public void onAdShowed() {
                    Log.i(TAG, "onAdShowed");
                    AdFrequencyManager.getInstance(getContext()).recordAdShown();
                }

                @Override
                public void onAdShowFailed() {
                    Log.i(TAG, "onAdShowFailed");
                    // onAdShowFailed and onAdClosed both finish the close that onClick started,
                    // when it hid the content and showed this ad.
                    dismiss();
                }

                @Override
                public void onAdClosed() {
                    Log.i(TAG, "onAdClosed");
                    dismiss();
                }
            });
            continueAd.load();
        }
    }

    /**
     * Delivered on the main thread. Code 1 means the doubled reward arrived: it refreshes the
     * balance, shows the base coin multiplied by the bean's multiple, and reports it. Code 2 only
     * clears the loading dialog. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(RewardDoubleEvent event) {
        if (event == null) return;
        switch (event.getCode()) {
            case 1:
                dismissAlertDialog();
                loadUserCoin();
                updateCoinText(true);

                JSONObject object = new JSONObject();
                try {
                    object.put("crossed_level", UserPropertyApi.getInstance(getContext()).getVirusProperty());
                    object.put("get_coins", event.getData().getCoin());
                    LevelEventReporter.getInstance(getContext()).reportEvent("levelup_double", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                dismissAlertDialog();
                break;
        }
    }

    private void updateLevelText() {
        CommonRewardReceiveBean reward = this.rewardBean;
        if (reward == null) {
            dismiss();
            return;
        }
        // Level 1 hides the continue text and starts the ticking countdown; any other value would
        // show it at once.
        startCountdown(1);

        levelText.setText(String.format("恭喜升级为 Lv.%d", UserPropertyApi.getInstance(getContext()).getVirusProperty()));
        updateCoinText(false);

        // The banner container is hidden up front when the bean disables ads, so no empty area
        // stays while loadBannerAd skips loading.
        setBannerVisible(reward.isShowAd());
    }

    /**
     * For example, with coin 120 and multiple 2, doubling gives "240". The ticker is first set to
     * "000" (a %03d format of 0, with false as the second argument) and then to "240", so both
     * texts have the same number of digits.
     */
    private void updateCoinText(boolean isDouble) {
        int coin = rewardBean.getCoin();
        final String finalCoin;
        if (isDouble) {
            finalCoin = "" + coin * rewardBean.getMultiple();
        } else {
            finalCoin = "" + coin;
        }

        tickerView.setText(String.format("%0" + finalCoin.length() + "d", 0), false);
        tickerView.setText(finalCoin);
    }

    /**
     * Posted to the UI thread because ad callbacks call this method.
     */
    private void setBannerVisible(final boolean show) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * A 300 ms fade from 0.3 to full alpha is attached even when the button is being hidden.
     */
    private void setDoubleButtonVisible(boolean show) {
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1);
        animation.setDuration(300);
        doubleButton.setAnimation(animation);
        doubleButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void startCountdown(int level) {
        // 1：先隐藏直接领取按钮并开始倒计时，其他：直接显示
        if (level != 1) {
            continueText.setVisibility(View.VISIBLE);
        } else if (level == 1) {
            continueText.setVisibility(View.GONE);
            // A fixed-delay task runs first after 1 s and then every 1 s. Each run decrements
            // countdown and posts the check to the handler's thread; showContinueButton cancels
            // the timer once the count reaches zero or below.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (LevelUpDialog.this) {
                        countdown -= 1;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (countdown <= 0) {
                                showContinueButton();
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    /**
     * Reveals the close button. The continue text stays hidden while a double button is offered
     * with ads enabled, so the user sees only double or close. It also cancels the timer so no
     * further ticks reach this method.
     */
    private void showContinueButton() {
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1);
        animation.setDuration(300);
        continueText.setAnimation(animation);
        // Shown whenever doubling is not offered or ads are disabled.
        continueText.setVisibility(rewardBean.isShowDoubleBtn() && adEnabled ? View.GONE : View.VISIBLE);
        if (!rewardBean.isShowDoubleBtn()) {
            doubleButton.setVisibility(View.GONE);
        }
        timer.cancel();
        closeButton.setAnimation(animation);
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Calling this more than once still runs every step again, including incrementing the close
     * counter.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        PreferenceUtils prefs = new PreferenceUtils(getContext(), CLOSE_AD_CONFIG_KEY);
        // Each close, including the early one in onCreate, advances the counter that
        // checkAdCountdown tests with current % interval.
        prefs.putInt(CURRENT_KEY, prefs.getInt(CURRENT_KEY) + 1);
        if (timer != null) {
            timer.cancel();
        }
        if (doubleAd != null) {
            doubleAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (continueAd != null) {
            continueAd.destroy();
        }
        dismissed = true;

        // The loading dialog is cleared here so it does not outlive the reward dialog.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Continue text and close button share the same close path.
        if (view.getId() == com.obraren.gamesupport.R.id.tv_continue || view.getId() == com.obraren.gamesupport.R.id.iv_close) {
            // Close right away if the reward was already doubled, the continue ad never loaded, or
            // the interval rule forbids it. Otherwise show the ad and hide the content; onAdClosed,
            // or onAdShowFailed, then dismisses.
            if (doubleRewarded || !continueAdLoaded || !continueAllowed) {
                dismiss();
            } else {
                // The content is hidden rather than the dialog closed, so the ad plays over a
                // blank dialog until its close or failure callback dismisses it.
                continueAd.show();
                contentLayout.setVisibility(View.INVISIBLE);
            }
            reportClick("点X关闭");
        } else if (view.getId() == com.obraren.gamesupport.R.id.tv_double) {
            reportClick("点击翻倍");
            Analytics.getInstance(getContext()).trackEvent("通用奖励弹窗", "奖励弹窗-金币翻倍", "");
            // doubleAd is checked as well as the flag, because the flag alone does not show that a
            // worker exists.
            if (doubleAdLoaded && doubleAd != null) {
                doubleAd.show();
            } else {
                ToastUtils.showToast(getContext(), "暂无可翻倍广告展示");
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so it never closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing after dismiss; otherwise it creates the loading dialog lazily on first use and
     * shows it only if it is not already showing.
     */
    private void showAlertDialog() {
        if (isDismissed()) {
            return;
        }
        if (alertDialog == null) {
            alertDialog = createAlertDialog();
        }
        if (!isAlertDialogShowing()) {
            alertDialog.show();
        }
    }

    private void dismissAlertDialog() {
        if (isAlertDialogShowing()) {
            alertDialog.dismiss();
        }
    }

    public boolean isDismissed() {
        return dismissed;
    }

    protected AlertDialog createAlertDialog() {
        return DialogUtils.createLoadingDialog(getContext());
    }

    /**
     * False both before the loading dialog is first created and after dismiss sets the field to
     * null.
     */
    protected boolean isAlertDialogShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    private void reportClick(String action) {
    }
}
