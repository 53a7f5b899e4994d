/*
 * Shows a daily sign-in reward dialog built from a SignInDialogBean: a seven-day progress row,
 * text about the next reward, and buttons tied to four ad workers (reward, banner, close and
 * video). Callers go through show, showWithListener or bindAndShow, which store the bean before
 * super.show() so that onCreate finds it when building content and loading ads. Ad listener
 * callbacks and EventBus events (SignDoubleEvent, SignShowAdEvent) switch button visibility and
 * the waiting dialog. A SignInCallback chosen from the SDK product id can cut the countdown short
 * and toggle the more button. dismiss tears down the four workers, the timer and the EventBus
 * registration, then may open a follow-up double dialog.
 */
package com.obraren.gamesupport.signInDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.gamesupport.R;
import com.obraren.gamesupport.signInDialog.data.SignInDialogBean;
import com.obraren.gamesupport.view.SignInItem;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.util.DialogUtils;
import com.obraren.sceneadsdk.view.BaseDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SignInNetController;
import unnamed.SignDoubleEvent;
import unnamed.SignShowAdEvent;
import unnamed.Analytics;
import unnamed.ToastUtils;

public class SignInDialogGroupB extends BaseDialog implements View.OnClickListener {

    private final static String LOG_TAG = "SignInDialog";

    /**
     * Used as the red-packet amount in updateSignText while a first-week user has signed fewer
     * than DAYS_FIRST_STAGE days.
     */
    public static final int BONUS_MULTIPLE_FIRST = 2;
    /**
     * Also the day count getBonusLevel maps to level 2, and the default red-packet amount once the
     * first stage is passed.
     */
    public static final int DAYS_FIRST_STAGE = 3;
    public static final int DAYS_STAGE_TWO = 3;
    public static final int DAYS_PER_WEEK = 7;

    public static final String CONFIG_KEY = "config";
    public static final String CONFIG_JSON_OBJECT_KEY = "configJsonObject";
    public static final String CONFIG_STRING_KEY = "configString";
    public static final String REWARD_AD_POSITION = "333";
    private static final String BANNER_AD_POSITION = "332";
    private static final String CLOSE_AD_POSITION = "416";// 关闭页广告
    private static final String VIDEO_AD_POSITION = "107";

    /**
     * Index 0 is a placeholder so that day i (1 to 7) maps straight to signPointIds[i] in
     * updateSignItems.
     */
    private int[] signPointIds = {0, R.id.sign_point1, R.id.sign_point2, R.id.sign_point3, R.id.sign_point4, R.id.sign_point5, R.id.sign_point6, R.id.sign_point7};
    private boolean videoAdLoaded;
    private AdWorker videoAdWorker;
    private TextView videoAdButton;
    private AdWorker rewardAdWorker;
    private AdWorker bannerAdWorker;
    private AdWorker closeAdWorker;
    private boolean rewardAdLoaded;
    private boolean closeAdLoaded;
    private boolean dismissed;
    private boolean taskDone;
    private TextView doubleButton;
    private SignInDialogBean bean;
    private Timer timer;
    /**
     * Ticks down from 4 in startCountdown. The more button ignores clicks until it reaches 0 or
     * below. It is written on the Timer thread and read on the main thread.
     */
    private int countdown = 0;
    private Handler handler;
    /**
     * 0 picks SignInDoubleDialog as the follow-up in dismiss; any other value picks
     * SignInDoubleDialogSecondary.
     */
    private int mode;
    private ViewGroup doubleBtnContainer;
    private View moneyTips;
    protected AlertDialog waitingDialog;
    private View animView;
    private Button moreButton;
    private SignInDialogListener listener;
    private LinearLayout adLayout;
    private Context context;
    /**
     * Set in onCreate before loadRewardAd runs, which calls it straight away.
     */
    private SignInCallback callback;

    public SignInDialogGroupB(Context context) {
        // setCancelable(false) stops the dialog from being closed by an outside touch. onKeyDown
        // and onBackPressed handle the back key.
        super(context, com.obraren.sceneadsdk.R.style.SceneSdkCustomDialog, R.layout.gamesupport_sign_in_dialog_group_b);
        taskDone = false;
        setCancelable(false);
    }

    @Override
    protected Dialog getLoadingDialog() {
        // Each call builds a new loading dialog and does not reuse waitingDialog.
        return createLoadingDialog();
    }

    public static void show(Context context, SignInDialogBean bean) {
        // Defaults to mode 0 and no listener, so the follow-up after dismiss, if any, is
        // SignInDoubleDialog.
        showWithListener(context, bean, 0, null);
    }

    public static void showWithListener(Context context, SignInDialogBean bean, int mode, SignInDialogListener listener) {
        SignInDialogGroupB dialogGroupB = new SignInDialogGroupB(context);
        dialogGroupB.bindAndShow(bean, mode, listener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs from super.show() inside bindAndShow, so bean is already set when initContent
        // reads it.
        super.onCreate(savedInstanceState);
        rewardAdLoaded = false;
        closeAdLoaded = false;
        callback = CallbackFactory.createCallback(this, SceneAdSdk.getPrdid());
        doubleButton = findViewById(R.id.sceneAdSd_double_btn);
        doubleButton.setOnClickListener(this);
        doubleBtnContainer = findViewById(R.id.rl_double_btn_container);
        moneyTips = findViewById(R.id.tv_money_tips);
        moreButton = findViewById(R.id.sceneAdSd_more_btn);
        moreButton.setOnClickListener(this);
        videoAdButton = findViewById(R.id.sceneAdSd_video_ad_btn);
        videoAdButton.setOnClickListener(this);
        findViewById(R.id.iv_dialog_close_btn).setOnClickListener(this);
        adLayout = findViewById(R.id.sceneAdSdk_ad_linner_layout);
        animView = findViewById(R.id.sceneadsdk_winning_dialog_anim_img);
        EventBus.getDefault().register(this);

        // initContent must come before loadRewardAd: it starts the countdown timer that
        // callback.onCountdownCancel may then cancel.
        initContent();
        loadRewardAd();
        loadBannerAd();
        loadCloseAd();
        loadVideoAd();
    }

    private void loadVideoAd() {
        // Each worker is created at most once per dialog. dismiss destroys and clears the reward,
        // banner, video and close workers.
        if (videoAdWorker != null)
            return;
        videoAdWorker = new AdWorker(activity, VIDEO_AD_POSITION, null, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                videoAdLoaded = true;
            }

            // Once the video reward is earned, the video button is hidden and replaced by the more
            // button, which shows the reward text.
            @Override
            public void onRewardFinish() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoAdButton.setVisibility(View.GONE);
                        moreButton.setVisibility(View.VISIBLE);
                        updateMoreButtonText();
                    }
                });
            }
        });
        videoAdWorker.load();
    }

    private void startCountdown() {
        // Traced: the task first runs with no delay and posts 3, which shows "3s". One-second
        // ticks then show "2s" and "1s". At 0 the reward text is restored and the timer cancelled,
        // so the more button waits about three seconds.
        countdown = 4;
        timer = new Timer();
        // The Handler is created on the calling thread, the main thread during onCreate, so posted
        // runnables may touch views.
        handler = new Handler();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                countdown--;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (countdown <= 0) {
                            updateMoreButtonText();
                            if (timer != null) {
                                timer.cancel();
                            }
                        } else {
                            moreButton.setText(countdown + "s");
                        }
                    }
                });
            }
        };
        timer.schedule(task, 0, 1000);
    }

    private void updateMoreButtonText() {
        if (bean != null) {
            int value = bean.getValue();
            // A missing or non-positive value is shown as 10. For example, 0 gives the reward text
            // with 10, and 50 gives it with 50.
            if (value <= 0) value = 10;
            moreButton.setText(getContext().getResources().getString(R.string.gamesupport_sign_btn_normal, value));
        } else {
            moreButton.setText("我知道了");
        }
    }


    private void loadCloseAd() {
        if (closeAdWorker != null)
            return;
        // Ends the dialog once the close ad closes or fails to show, so nothing is left on screen
        // behind it.
        closeAdWorker = new AdWorker(activity, CLOSE_AD_POSITION, null, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                closeAdLoaded = true;
            }

            @Override
            public void onAdShowFailed() {
                dismiss();
            }

            @Override
            public void onAdClosed() {
                dismiss();
            }
        });
        closeAdWorker.load();
    }

    private void loadBannerAd() {
        if (bannerAdWorker != null)
            return;
        AdWorkerParams params = new AdWorkerParams();
        ViewGroup bannerContainer = findViewById(R.id.xmSceneAdContainer);
        params.setBannerContainer(bannerContainer);
        // The banner shows itself as soon as it loads, inside the xmSceneAdContainer view. A load
        // failure, show failure or close hides adLayout.
        bannerAdWorker = new AdWorker(activity, BANNER_AD_POSITION, params, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                if (bannerAdWorker != null) {
                    bannerAdWorker.show();
                    Log.i(LOG_TAG, "onAdLoaded");
                }
            }

            @Override
            public void onAdFailed(String s) {
                Log.i(LOG_TAG, "onAdFailed " + s);
                updateAdVisibility(0);
            }

            @Override
            public void onAdClicked() {
                trackCoinEvent("点击广告");
                Log.i(LOG_TAG, "onAdClicked");
            }

            @Override
            public void onAdShowed() {
                Log.i(LOG_TAG, "onAdShowed");
            }

            @Override
            public void onAdShowFailed() {
                Log.i(LOG_TAG, "onAdShowFailed");
                updateAdVisibility(0);
            }

            @Override
            public void onAdClosed() {
                Log.i(LOG_TAG, "onAdClosed");
                updateAdVisibility(0);
            }

        });
        bannerAdWorker.load();
    }

    private void loadRewardAd() {
        // LoginCheckCallback cancels the countdown here (unless it is the first time) and hides
        // the more button until the reward ad's load result decides whether it comes back.
        callback.onCountdownCancel();
        rewardAdWorker = new AdWorker(activity, REWARD_AD_POSITION, null, new SimpleAdListener() {
            @Override
            public void onAdFailed(String s) {
                super.onAdFailed(s);
                // Tells the callback that no reward ad is available. LoginCheckCallback then shows
                // the more button again.
                callback.onRewardAvailable(false);
            }

            @Override
            public void onAdLoaded() {
                rewardAdLoaded = true;
                callback.onRewardAvailable(true);
                // Shows the double button and also the money tip when the signed-day count is a
                // bonus day.
                updateDoubleButton(true);
                Log.i(LOG_TAG, "onAdLoaded");
            }

            @Override
            public void onRewardFinish() {
                Log.i(LOG_TAG, "onRewardFinish");
                // Posted to the UI thread, like the video ad's reward, because views may only be
                // touched there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateDoubleButton(false);
                        moreButton.setVisibility(View.VISIBLE);
                        updateMoreButtonText();
                        // The waiting dialog stays up until handleEvent receives a SignDoubleEvent
                        // with code 1 or 2.
                        showWaitingDialog();
                        SignInNetController.getInstance(context).requestSignDouble();
                    }
                });
            }
        });
        rewardAdWorker.load();
    }

    public void bindAndShow(SignInDialogBean bean, int mode, SignInDialogListener listener) {
        this.mode = mode;
        this.listener = listener;
        // The bean is stored before super.show() because onCreate reads it. With a null bean a
        // toast appears and the dialog is dismissed without showing.
        if (bean != null) {
            this.bean = bean;
            SignInNetController.getInstance(getContext()).reportSignInEvent("弹窗展示", "签到弹窗", this.bean.getValue(), this.bean.getSign());
            super.show();
        } else {
            ToastUtils.makeText(getContext(), "没有配置参数...", Toast.LENGTH_LONG).show();
            dismiss();
        }
    }

    private void initContent() {
        // A null bean closes the dialog before anything reads bean.
        if (bean == null) {
            dismiss();
            return;
        }
        updateSignItems();
        updateSignText();
        playWinningAnimation();
        // The pop_show event is sent only when a window name is present. A JSON error is printed
        // and the content is kept.
        if (!TextUtils.isEmpty(bean.getWindowName())) {
            try {
                JSONObject object = new JSONObject();
                object.put("window_name", bean.getWindowName());
                Analytics.getInstance(getContext()).trackEvent("pop_show", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateSignText() {
        TextView signText = findViewById(R.id.sceneadsdk_signInTxt);
        if (bean != null) {
            int signedDays = getSignedDays();
            boolean firstWeek = isFirstWeek();
            // rp is the red-packet amount: 2 before day 3 in the first week, else 3. nextAward is
            // the number of days left to the next prize.
            int rp = DAYS_FIRST_STAGE;
            int nextAward;
            // Example, first week: 1 day signed gives rp 2 and nextAward 2. 3 days gives rp 3 and
            // nextAward 7 − 3 = 4. 7 days gives nextAward 0, which picks the "today" string. After
            // the first week the prize is the gift string.
            if (signedDays < DAYS_FIRST_STAGE && firstWeek) {
                rp = BONUS_MULTIPLE_FIRST;
                nextAward = DAYS_FIRST_STAGE - signedDays;
            } else {
                nextAward = DAYS_PER_WEEK - signedDays;
            }
            String prize = firstWeek ? rp + "元现金红包" : "大礼包";
            if (nextAward == 0) {
                signText.setText(getContext().getResources().getString(R.string.gamesupport_sing_today, prize));
            } else {
                signText.setText(getContext().getResources().getString(R.string.gamesupport_sing_content, nextAward, prize));
            }
        }
    }

    private void updateSignItems() {
        findViewById(R.id.sceneadsdk_signIn).setVisibility(View.VISIBLE);
        for (int i = 1; i <= DAYS_PER_WEEK; i++) {
            SignInItem item = findViewById(signPointIds[i]);
            // Each item gets its own day number plus the shared signed-day count, first-week flag
            // and award status.
            item.bindData(i, getSignedDays(), isFirstWeek(), bean.getRpAwardStatus());
        }
        startCountdown();
    }

    private int getSignedDays() {
        return bean.getSuccesSignDay();
    }

    private boolean isFirstWeek() {
        return bean.isFirstWeek();
    }

    private void playWinningAnimation() {
        // Moves animView vertically from one parent height above to one below, with no horizontal
        // shift, over 1200 ms. setFillAfter keeps the end position, and the end listener then
        // hides the view.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1f);
        animation.setDuration(1200);//设置动画持续时间
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setFillAfter(true);
        animView.startAnimation(animation);
    }

    // 0 hides the ad layout, any other value shows it
    private void updateAdVisibility(final int status) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adLayout.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }


    private void updateDoubleButton(boolean show) {
        doubleBtnContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        // getBonusLevel gives 2 on day 3 and 3 on day 7, so the money tip only appears then. This
        // method never hides it again.
        int bonusLevel = getBonusLevel(bean.getSuccesSignDay());
        if (bonusLevel > 0) {
            moneyTips.setVisibility(View.VISIBLE);
        }
        doubleButton.setText("立即翻倍");
    }


    @Override
    public void dismiss() {
        // Cleanup below runs after the window is closed. Each worker is destroyed and set to null,
        // so later null checks in onClick and showCloseAdEvent see it as gone.
        super.dismiss();
        if (rewardAdWorker != null) {
            rewardAdWorker.destroy();
            rewardAdWorker = null;
        }
        if (bannerAdWorker != null) {
            bannerAdWorker.destroy();
            bannerAdWorker = null;
        }
        if (videoAdWorker != null) {
            videoAdWorker.destroy();
            videoAdWorker = null;
        }
        if (closeAdWorker != null) {
            closeAdWorker.destroy();
            closeAdWorker = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        EventBus.getDefault().unregister(this);
        // showWaitingDialog checks this flag, so a reward finishing after dismissal does not open
        // a loading dialog.
        dismissed = true;
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
        // The follow-up double dialog opens only if the bean asks for it and no SignDoubleEvent
        // with code 1 arrived. mode decides which dialog class is used.
        if (bean != null && bean.showDouble() && !taskDone) {
            if (mode == 0) {
                SignInDoubleDialog.showDialog(activity, null, listener);
            } else {
                SignInDoubleDialogSecondary.showDialog(activity, null, listener);
            }
        }
        if (bean != null) {
            // Sent on every dismiss of a bound bean, whichever path led to the dismiss.
            SignInNetController.getInstance(getContext()).reportSignInEvent("弹窗点击关闭", "签到弹窗", bean.getValue(), bean.getSign());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(SignDoubleEvent event) {
        if (event == null)
            return;
        // Code 1 closes the waiting dialog, changes the more button text and sets taskDone, which
        // stops dismiss from opening the follow-up dialog. Code 2 only closes the waiting dialog.
        // Other codes are ignored.
        int taskStatus = event.getCode();
        switch (taskStatus) {
            case 1:
                dismissWaitingDialog();
                moreButton.setText("更多赚钱任务");
                taskDone = true;
                break;
            case 2:
                dismissWaitingDialog();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCloseAdEvent(SignShowAdEvent event) {
        if (event == null)
            return;
        int status = event.getCode();

        // Only status 1 acts. Any other status leaves the dialog open. The close ad is shown only
        // when the server allows it and the ad is loaded. When it closes or fails to show, its
        // listener dismisses the dialog.
        if (status == 1) {
            if (event.getData().getIsShow() == 1 && closeAdLoaded && closeAdWorker != null) {
                closeAdWorker.show();
            } else {
                dismiss();
            }
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on the more button are ignored while the countdown is above 0. With a loaded
        // close ad it calls requestShowAd(3) and does not dismiss; otherwise it dismisses at once.
        if (id == R.id.sceneAdSd_more_btn && countdown <= 0) {
            if (closeAdLoaded) {
                SignInNetController.getInstance(getContext()).requestShowAd(3);
            } else {
                dismiss();
            }
            trackCoinEvent("点X关闭");
        }
        if (id == R.id.sceneAdSd_double_btn) {
            trackCoinEvent("点击翻倍");
            Analytics.getInstance(getContext()).trackEvent(bean.getFromTitle(), "奖励弹窗-金币翻倍", "");
            if (bean != null) {
                // The reported amount is the extra coin from doubling: value × (multiple − 1). For
                // example, value 100 with multiple 2 reports 100.
                SignInNetController.getInstance(getContext()).reportSignInEvent("点击翻倍", "签到弹窗", bean.getValue() * (bean.getMulriple() - 1), bean.getSign());
            }
            // The loaded flag is checked along with the null check because dismiss clears the
            // worker but leaves the flag set.
            if (rewardAdLoaded && rewardAdWorker != null) {
                rewardAdWorker.show();
            } else {
                ToastUtils.showToast(getContext(), getContext().getString(R.string.gamesupport_winning_dialog_no_ad_tip));
            }
        }

        if (id == R.id.sceneAdSd_video_ad_btn) {
            trackCoinEvent("看视频领500现金豆");
            Analytics.getInstance(getContext()).trackEvent(bean.getFromTitle(), "奖励弹窗-看视频领500现金豆", "");
            if (videoAdLoaded && videoAdWorker != null) {
                videoAdWorker.show();
            } else {
                ToastUtils.showToast(getContext(), "暂无广告展示");
            }
        }
        // Behaves like the more button's close path, but with no countdown gate and no tracking
        // event.
        if (id == R.id.iv_dialog_close_btn) {
            if (closeAdLoaded) {
                SignInNetController.getInstance(getContext()).requestShowAd(3);
            } else {
                dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it never reaches the default dialog handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 将系统返回键事件拦截，禁止用户通过返回键关闭弹框
    }

    /**
     * Records one coin_dialog_event carrying the action name, the bean's coin value, its source
     * and its page title.
     */
    private void trackCoinEvent(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("cd_event", name);
        params.put("coin_count", String.valueOf(bean.getValue()));
        params.put("coin_from", bean.getCoinFrom());
        params.put("coin_page", bean.getFromTitle());
        Analytics.getInstance(getContext()).trackEvent("coin_dialog_event", params);
    }

    private void showWaitingDialog() {
        // Skipped after dismiss. Otherwise the one waitingDialog is created once and reused, and
        // show is skipped if it is already visible.
        if (isDismissed())
            return;

        if (waitingDialog == null) {
            waitingDialog = createLoadingDialog();
        }

        if (!isWaitingDialogShowing()) {
            waitingDialog.show();
        }
    }

    private void dismissWaitingDialog() {
        if (isWaitingDialogShowing()) {
            waitingDialog.dismiss();
        }
    }

    public boolean isDismissed() {
        return dismissed;
    }

    protected AlertDialog createLoadingDialog() {
        return DialogUtils.createLoadingDialog(activity);
    }

    protected boolean isWaitingDialogShowing() {
        return waitingDialog != null && waitingDialog.isShowing();
    }

    /**
     * Hook for per-product behaviour. loadRewardAd calls onCountdownCancel first, and the reward
     * ad listener later calls onRewardAvailable with the load result.
     */
    private interface SignInCallback {
        void onRewardAvailable(boolean success);

        void onCountdownCancel();
    }


    private static final class NoOpCallback implements SignInCallback {

        @Override
        public void onRewardAvailable(boolean success) {

        }

        @Override
        public void onCountdownCancel() {

        }
    }

    /**
     * Changes behaviour only on dialogs after the first one per app install. The first dialog
     * keeps the countdown and more button as they are.
     */
    private static final class LoginCheckCallback implements SignInCallback {

        private static final String KEY_LOGIN_CHECKED = "key_has_check_seven_login_dialog_before_group_b";
        private SignInDialogGroupB dialog;
        private boolean firstTime;

        public LoginCheckCallback(SignInDialogGroupB dialog) {
            this.dialog = dialog;
            SharedPreferences sp = dialog.getContext()
                    .getSharedPreferences("scenesdkother", Context.MODE_PRIVATE);
            // The flag defaults to true and is set to false right away. Only the first
            // LoginCheckCallback built for this preference file sees firstTime as true.
            firstTime = sp.getBoolean(KEY_LOGIN_CHECKED, true);
            if (firstTime) {
                sp.edit().putBoolean(KEY_LOGIN_CHECKED, false).apply();
            }
            LogUtils.logw("devtag", "user : " + firstTime);
        }

        @Override
        public void onRewardAvailable(boolean success) {
            if (firstTime) {
                return;
            }
            if (!success) {
                dialog.moreButton.setVisibility(View.VISIBLE);
                dialog.updateMoreButtonText();
            } else {
                dialog.moreButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCountdownCancel() {
            if (firstTime) {
                return;
            }
            // Setting countdown to 0 with the timer makes the more button clickable at once, even
            // though it is hidden on the next line.
            if (dialog.timer != null) {
                dialog.timer.cancel();
                dialog.countdown = 0;
            }
            dialog.moreButton.setVisibility(View.GONE);
        }
    }

    private static final class CallbackFactory {

        private static final String PRIMARY_PRDID = "18501";
        private static final String SECONDARY_PRDID = "18500";

        /**
         * Only the two listed product ids get LoginCheckCallback. Any other id, including null,
         * gets the callback that does nothing.
         */
        private static SignInCallback createCallback(SignInDialogGroupB dialog, String prdid) {
            if (PRIMARY_PRDID.equals(prdid) || SECONDARY_PRDID.equals(prdid)) {
                return new LoginCheckCallback(dialog);
            }
            return new NoOpCallback();
        }
    }

    /**
     * Maps a signed-day count to a bonus level: 3 gives 2, 7 gives 3, and every other day gives 0.
     */
    public static int getBonusLevel(int day) {
        if (day == DAYS_FIRST_STAGE) {
            return 2;
        } else if (day == DAYS_PER_WEEK) {
            return 3;
        }
        return 0;
    }

}
