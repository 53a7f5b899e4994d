/*
 * Acts as the WeChat SDK callback activity for this package. onCreate feeds the launch intent to a
 * WeChat API object created with ChannelConfig.weixinAppId, which calls back onReq or onResp.
 * Requests are only logged. For a COMMAND_LAUNCH_WX_MINIPROGRAM response it clears
 * LaunchActivity.needSplash, calls ProcessHelper.restartApp and finishes.
 */
package com.quavafen.happystar.wxapi;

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

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    /**
     * Fixed when the activity is constructed and used by every log call of this instance.
     */
    private boolean debugLog = BuildUtils.isDebug();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (debugLog) Log.i("leek", "onCreate");
        // The SDK calls back onReq or onResp on this object; true turns on its signature check.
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
            // Written before restartApp so the flag is already false when the restart begins.
            LaunchActivity.needSplash = false;
            ProcessHelper.restartApp(getApplicationContext(), getPackageName());
            finish();
        }
    }

}
