/*
 * Receives WeChat SDK callbacks for this package. onCreate gives the launch intent to a WeChat API
 * object made with ChannelConfig.weixinAppId, which calls onReq or onResp on this activity.
 * Requests are just logged. When the response type is COMMAND_LAUNCH_WX_MINIPROGRAM, it clears
 * LaunchActivity.needSplash, calls ProcessHelper.restartApp and finishes.
 */
package com.quavafen.enjoyelements.wxapi;

import android.os.Bundle;
import android.util.Log;

import com.quavafen.luckyremove.module.lauch.LaunchActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import unnamed.ProcessHelper;
import unnamed.ChannelConfig;
import unnamed.BuildUtils;

/**
 * @name WXEntryActivity
 * @description 微信登录分享回调
 */
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    /**
     * Captured at construction; later changes to BuildUtils' flag don't reach this instance.
     */
    private boolean debugLog = BuildUtils.isDebug();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (debugLog) Log.i("leek", "onCreate");
        // Passing this as the handler sends the parsed intent to the callbacks below; true
        // requests a signature check.
        WXAPIFactory.createWXAPI(this, ChannelConfig.weixinAppId, true).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (debugLog) Log.i("leek", "onReq : " + baseReq.getType());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (debugLog) Log.i("leek", "onResp : " + baseResp.getType());

        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            if (debugLog) Log.i("leek", "小程序要求跳转回app");
            // Set false before restartApp so the flag already holds that value when the restart
            // begins.
            LaunchActivity.needSplash = false;
            ProcessHelper.restartApp(getApplicationContext(), getPackageName());
            finish();
        }
    }

}
