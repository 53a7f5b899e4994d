/*
 * Hosts the game screen on top of AppActivity. onCreate starts the presenter's network work
 * (distinct id, lucky count and the channel retry timer), sets up calendar refreshing, adds a
 * bottom banner ad and a debug-only server label, and hooks up GamePullbackHelper. Both overlays
 * are added to the base class's mFrameLayout and are skipped when it is null. The banner's close
 * button appears only after the ad loads, and tapping it hides and empties the container and
 * destroys the AdWorker. onResume and onPause bracket a visible session, and its length in whole
 * seconds is sent as a game_quit analytics event on pause.
 */
package com.quavafen.luckyremove.module.lucky;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.luckyremove.R;
import com.quavafen.luckyremove.module.calendar.CalendarHelper;
import com.umeng.analytics.MobclickAgent;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppInitializer;
import unnamed.Analytics;
import unnamed.BuildUtils;

@Route(path = "/main/MainGamePage")
/**
 * 游戏入口Activity
 */
public class LuckyElementActivity extends AppActivity implements LuckyElementView {

    /**
     * Set in each onResume and read in the next onPause to get the session length.
     */
    private long startTime;
    /**
     * 广告Container，关闭后，隐藏
     */
    private FrameLayout adContainer;
    /**
     * Transparent child of adContainer that is handed to AdWorkerParams as the place where the
     * banner is drawn.
     */
    private FrameLayout bannerContainer;
    private LuckyElementPresenter presenter;
    private AdWorker adWorker;
    private boolean destroyed = false;
    private CalendarHelper calendarHelper;

    /**
     * Empty overrides: this screen takes no action on any of these callbacks.
     */
    @Override
    public void onEnterForeground() {

    }

    @Override
    public void onEnterBackground() {

    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onDataError() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Route injection runs right after super.onCreate, before anything else uses the activity.
        ARouter.getInstance().inject(this);
        overridePendingTransition(0, 0);
        presenter = new LuckyElementPresenter(this, this);
        presenter.fetchSensorsDistinctId();
        presenter.fetchLuckyCount();
        presenter.startRefreshTimer();
        calendarHelper = new CalendarHelper(getApplicationContext());
        AppInitializer.init(this);
        addBannerAd();
        addTestModeSwitch();
        // Gets the application context, so the registered pop listener holds no reference to this
        // activity.
        GamePullbackHelper.init(getApplicationContext());
    }

    /**
     * [测试]在界面角落上增加一个“(正式服 点击切换)“文字，测试时点击时可以切换配置的服务器
     */
    private void addTestModeSwitch() {
        // Shown only in debug builds, and only when the base layout exists.
        if (!BuildUtils.isDebug() || mFrameLayout == null) {
            return;
        }

        // 增加正式服、测试服切换
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.cpt_67dp);
        TextView textView = new TextView(this);
        textView.setBackgroundColor(Color.GRAY);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The label names the server currently configured: test server or production server.
        if (BuildUtils.isTestServer()) {
            textView.setText("(测试服 点击切换) ");
        } else {
            textView.setText("(正式服 点击切换) ");
        }
        mFrameLayout.addView(textView, layoutParams);
        textView.setOnClickListener(view -> {
            // A tap only opens the /main/SettingPage route; the label itself changes nothing.
            ARouter.getInstance().build("/main/SettingPage").navigation();
        });
    }

    private void addBannerAd() {
        if (mFrameLayout == null) {
            return;
        }
        // Full width and wrap height, docked to the bottom.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adContainer = new FrameLayout(this);
        mFrameLayout.addView(adContainer, layoutParams);

        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerContainer = new FrameLayout(this);
        bannerContainer.setBackgroundColor(Color.TRANSPARENT);
        adContainer.addView(bannerContainer, bannerLayoutParams);
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(bannerContainer);

        // Created and loaded at once. When the ad loads, it is shown and the close button is
        // scheduled.
        adWorker = new AdWorker(this, "343",
                adWorkerParams,
                new SimpleAdListener() {

                    @Override
                    public void onAdLoaded() {
                        if (adWorker != null) {
                            adWorker.show();
                        }
                        showCloseButtonLater();
                    }
                });
        adWorker.load();
    }

    private void showCloseButtonLater() {
        // runOnUiThread makes sure the close button is added on the UI thread, whatever thread the
        // ad listener runs on.
        runOnUiThread(this::addAdCloseButton);
    }

    private void addAdCloseButton() {
        ImageView closeView = new ImageView(getContext());
        closeView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_ad_banner_close, null));
        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(getContext().getResources().getDimensionPixelOffset(R.dimen.cpt_20dp),
                getContext().getResources().getDimensionPixelOffset(R.dimen.cpt_20dp));
        closeLayoutParams.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.cpt_2dp);
        closeLayoutParams.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.cpt_2dp);
        closeLayoutParams.gravity = Gravity.RIGHT;
        closeView.setOnClickListener(this::onCloseAdClick);
        if (adContainer != null) {
            adContainer.addView(closeView, closeLayoutParams);
        }
    }

    private void onCloseAdClick(View v) {
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
            // The container is hidden and emptied but stays attached to mFrameLayout.
            adContainer.removeAllViews();
            if (adWorker != null) {
                adWorker.destroy();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        startTime = System.currentTimeMillis();
        refreshCalendar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Example: resumed at 10000 ms and paused at 75500 ms gives 65500 / 1000 = 65 seconds,
        // because integer division drops the remainder.
        long durationSeconds = (System.currentTimeMillis() - startTime) / 1000;
        reportGameQuit((int) durationSeconds);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached and dropped so that its callbacks stop reaching this activity.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        if (adWorker != null) {
            adWorker.destroy();
        }
        destroyed = true;
    }

    /**
     * Recreates the helper if it is absent, then refreshes on every resume.
     */
    private void refreshCalendar() {
        if (calendarHelper == null) {
            calendarHelper = new CalendarHelper(getApplicationContext());
        }
        calendarHelper.refresh();
    }

    /**
     * Sends {"app_duration": seconds} as game_quit and also logs it in debug builds. If building
     * the JSON fails, only the stack trace is printed and no event is sent.
     */
    public void reportGameQuit(long duration) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("app_duration", duration);
            if (BuildUtils.isDebug()) {
                Log.e("AppQuitUtils", properties.toString());
            }
            Analytics.getInstance(getContext()).trackEvent("game_quit", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
