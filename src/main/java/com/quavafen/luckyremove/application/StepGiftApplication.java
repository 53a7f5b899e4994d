/*
 * Serves as the app's Application class. The static block installs the default pull-to-refresh
 * header. attachBaseContext starts JLibrary and fills ChannelConfig from AppConfig. onCreate
 * chooses an initializer by process name, runs it, publishes the singleton, schedules crash
 * reporting after 3000 ms and registers lifecycle callbacks. Those callbacks count started
 * activities in activityCount and isBackground to detect moves between foreground and background,
 * then notify the quit and pull-back helpers and update AppStateHolder's statics.
 */
package com.quavafen.luckyremove.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bun.miitmdid.core.JLibrary;
import com.fanjun.keeplive.activity.OnePixelActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quavafen.luckyremove.AppConfig;
import com.quavafen.luckyremove.R;
import com.quavafen.luckyremove.business.activity.ActivityTracker;
import com.quavafen.luckyremove.business.crashreport.CrashReportInitializer;
import com.quavafen.luckyremove.business.utils.AppStateHolder;
import com.quavafen.luckyremove.business.view.XmailiHeader;
import com.quavafen.luckyremove.module.appQuit.AppQuitHelper;
import com.quavafen.luckyremove.module.lucky.GamePullbackHelper;
import com.quavafen.luckyremove.module.lucky.LuckyElementActivity;
import com.quavafen.luckyremove.module.main.MainActivity;
import com.quavafen.luckyremove.module.sign.SignActivity;
import com.obraren.sceneadsdk.lockscreen.SDKLockScreenActivity;
import com.obraren.sceneadsdk.quitapp_downloadapp.dialog.QuitAppDownloadDialog;

import java.util.List;

import unnamed.RefreshHeaderCreator;
import unnamed.RefreshHeader;
import unnamed.RefreshLayout;
import unnamed.DelayedRunner;
import unnamed.ProcessHelper;
import unnamed.ChannelConfig;

public class StepGiftApplication extends MultiDexApplication {

    /**
     * Assigned only after the initializer finishes, so during initializers getInstance() returns
     * null.
     */
    private static StepGiftApplication instance;

    static {
        // Runs when the class loads, before attachBaseContext.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new RefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Built with the application context, so the header does not hold on to the
                // hosting activity.
                return new XmailiHeader(context.getApplicationContext());
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        JLibrary.InitEntry(base);
        // Filling ChannelConfig here makes its values available before onCreate and any
        // initializer reads them.
        initSdks();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onCreate() {
        super.onCreate();
        // Picks MainProcessApplicationInitializer or DefaultApplicationInitializer from this
        // process's name.
        ApplicationInitializer initializer = createInitializer(this);
        initializer.initialize();
        instance = this;

        //崩溃日志后期启动
        DelayedRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs about 3000 ms after onCreate through DelayedRunner, so it stays off the
                // startup path.
                new CrashReportInitializer().init(StepGiftApplication.this);
            }
        }, 3000);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // getLocalClassName drops the app's own package prefix but keeps the full name of
                // outside classes, so SDK activities still match com.obraren.
                if (activity.getLocalClassName().contains("com.obraren")){
                    ActivityTracker.getInstance().register(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A newly started activity starts before the old one stops, so moving from A to B
                // gives counts 1, 2, 1 and never reaches 0. Only the first start fires the
                // foreground handler.
                activityCount++;
                if (isBackground) {
                    isBackground = false;
                    onAppEnterForeground(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                // Recomputed from the count. For example, pressing Home stops the last visible
                // activity, the count drops from 1 to 0, and the background handler fires.
                isBackground = activityCount == 0;
                if (isBackground) {
                    onAppEnterBackground(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Restores the flag from the count, so a relaunch after the main screen is backed
                // out of (stopped, then destroyed) runs the foreground handling again.
                if (activity instanceof MainActivity) {
                    //还原后台标志
                    StepGiftApplication.this.isBackground = activityCount == 0;
                }

                // Called for every destroyed activity, including ones never registered above.
                ActivityTracker.getInstance().unregister(activity);
            }
        });
    }

    private void initSdks() {
        ChannelConfig.setChannelId(AppConfig.CHANNEL_ID);
        ChannelConfig.setXiaomiAppId(AppConfig.XIAOMI_APP_ID);
        ChannelConfig.setXiaomiAppKey(AppConfig.XIAOMI_APP_KEY);
        // Also supplies the app icon resource, along with the keys.
        ChannelConfig.setAppIcon(R.drawable.business_app_icon);
        ChannelConfig.setWeixinAppId(AppConfig.WEIXIN_APP_ID);
        ChannelConfig.setWeixinAppSecret(AppConfig.WEIXIN_APP_SECRET);
        ChannelConfig.setExtraKeyF(AppConfig.OPTIONAL_KEY_X);
        ChannelConfig.setExtraKeyG(AppConfig.OPTIONAL_KEY_Y);
        ChannelConfig.setPushAppId(AppConfig.PUSH_APP_ID_N);
        ChannelConfig.setPushAppKey(AppConfig.PUSH_APP_KEY_O);
        ChannelConfig.setSdkVersionCode(AppConfig.SDK_VERSION_CODE);

    }

    /**
     * For example, the process com.quavafen.eliminatestars matches the package and gets the main
     * initializer, while com.quavafen.eliminatestars:push gets the default one.
     */
    private ApplicationInitializer createInitializer(Application application) {
        // 根据不同进程，进行不同的初始化策略
        String processName = ProcessHelper.getProcessName(application);
        // A null or empty name skips both branches and falls through to the default initializer.
        if (!TextUtils.isEmpty(processName)) {
            if (processName.equals(application.getPackageName())) {
                // 主进程
                return new MainProcessApplicationInitializer(application);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // From Android P on, WebView requires each process to have its own data
                    // directory, and the suffix must be set before this process uses WebView.
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        }

        // 默认策略，其它进程
        return new DefaultApplicationInitializer(application);
    }

    public static StepGiftApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Only valid after onCreate has set instance; before that, getInstance() returns null.
        return getInstance().getApplicationContext();
    }


    private void setWebViewDataDirectorySuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(this);
            if (processName != null) {
                if (!"com.quavafen.stepaward".equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        }
    }


    private String getCurrentProcessName(Context context) {
        if(context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningApps) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }

        return null;
    }

    private int activityCount = 0;
    /**
     * Starts as true, so the first activity to start triggers onAppEnterForeground.
     */
    private boolean isBackground = true;

    private void onAppEnterBackground(Activity activity) {
        AppQuitHelper.onLeaveApp(activity);

        GamePullbackHelper.onLeaveApp(activity);

        // Called after both helpers so that they see the state before it is reset.
        AppStateHolder.reset();
    }

    private void onAppEnterForeground(Activity activity) {
        // Both helpers are notified before the early return below, so they see every return to the
        // app, including through the lock screen.
        AppQuitHelper.onBackToApp(activity);

        GamePullbackHelper.onBackToApp(activity);

        // 系统界面(锁屏、弹框)显示时，不修改任何状态。
        if (activity instanceof SDKLockScreenActivity
            || activity instanceof QuitAppDownloadDialog || activity instanceof OnePixelActivity) {
            // Leaves AppStateHolder unchanged while a lock screen, quit dialog or one-pixel
            // activity is the entry point.
            return;
        }

        // LuckyElementActivity counts as a main page, the same as MainActivity.
        AppStateHolder.inMainPage = activity instanceof MainActivity || activity instanceof LuckyElementActivity;
        AppStateHolder.appVisible = true;
        AppStateHolder.inSignPage = activity instanceof SignActivity;
        // Called after all three fields are set, so it reads a consistent state.
        AppStateHolder.refresh();
    }

    @GlideModule
    public final class MyAppGlideModule extends AppGlideModule {

        @Override
        public void applyOptions(Context context, GlideBuilder builder) {
            // 150 * 1000 * 1000 = 150,000,000 bytes, about 143 MiB, in the image_cache folder
            // under internal cache.
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_cache", 150 * 1000 * 1000));
        }
    }


}
