/*
 * Adds main-process setup on top of the shared steps. It runs the superclass initialize() first,
 * then configures Umeng sharing for WeChat login, starts the scene-ad, Cocos and cleaner modules,
 * and queues the service-registry setup through DelayedRunner.
 */
package com.quavafen.luckyremove.application;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gmiles.cleaner.CleanerInitializer;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import org.cocos2dx.javascript.CocosInitHandle;

import unnamed.SceneAdManager;
import unnamed.DelayedRunner;
import unnamed.ChannelConfig;
import unnamed.ServiceLocator;

/**
 * 主进程的初始化
 * <p>
 */
public class MainProcessApplicationInitializer extends DefaultApplicationInitializer {

    public MainProcessApplicationInitializer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        // Must come first so debug flags, configuration and Umeng are ready before the sharing
        // setup below.
        super.initialize();
        ARouter.init(application);
        UMShareConfig config = new UMShareConfig();
        // Requests authorization when user info is fetched, which WeChat login needs.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(application).setShareConfig(config);//配置微信授权登录需要授权参数
        // ChannelConfig already holds these values, because initSdks runs in attachBaseContext,
        // which Android calls before Application.onCreate.
        PlatformConfig.setWeixin(ChannelConfig.weixinAppId, ChannelConfig.weixinAppSecret); //设置微信

        SceneAdManager.init(application);

        CocosInitHandle.init(application);

        CleanerInitializer.init(application);
        // The registry setup is handed to DelayedRunner.post rather than run inline during
        // initialize().
        DelayedRunner.post(this::initDelayed);
    }

    private void initDelayed() {
        initRegistry();
    }

    private void initRegistry() {
        ServiceLocator.getInstance().getRegistry().init(application);
    }

}
