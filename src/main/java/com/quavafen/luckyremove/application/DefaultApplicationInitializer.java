/*
 * Runs the startup steps shared by every process. It sets the debug flag and then initializes
 * configuration stores, routing, Umeng analytics, channel data, the two SDK initializers and Bugly
 * crash reporting, in that order.
 */
package com.quavafen.luckyremove.application;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.quavafen.luckyremove.AppConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import unnamed.AdSdkInitializer;
import unnamed.SdkInitializer;
import unnamed.StartupConfig;
import unnamed.ConfigStore;
import unnamed.ChannelUtils;
import unnamed.ChannelStore;
import unnamed.BuildUtils;

public class DefaultApplicationInitializer extends ApplicationInitializer {

    /**
     * Never changed in this class, so StartupConfig.init always receives false from here.
     */
    private boolean initialized = false;

    public DefaultApplicationInitializer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        // buildConfig
        BuildUtils.setDebug(AppConfig.DEBUG);
        ConfigStore.init(application);
        StartupConfig.init(application, initialized);
        initArouter();
        UMConfigure.setLogEnabled(AppConfig.LOG_ENABLED);
        // The channel comes from ChannelUtils. The final argument, the push secret, is an empty
        // string.
        UMConfigure.init(application, AppConfig.UMENG_APP_KEY, ChannelUtils.getUmengChannel(application), UMConfigure.DEVICE_TYPE_PHONE, "");
        ChannelStore.init(application, AppConfig.DEBUG);
        SdkInitializer.init(application);
        AdSdkInitializer.init(application);
        Logger.t("xmaili_net");
        initCrashReport(application);
    }

    private void initArouter() {
        ARouter.init(application);
    }

    private void initCrashReport(Application application) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(ChannelUtils.getChannel(application));
        // BuildUtils.isDebug() returns the value set at the start of initialize(), so Bugly's
        // debug mode follows AppConfig.DEBUG.
        CrashReport.initCrashReport(application, AppConfig.BUGLY_APP_ID, BuildUtils.isDebug(), strategy);
    }




}
