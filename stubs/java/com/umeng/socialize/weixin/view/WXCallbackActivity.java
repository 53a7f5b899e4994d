// Stand-in for Umeng share's WXCallbackActivity: WeChat's callback screen; its subclass handles the intent.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Leaves onReq and onResp to subclasses; Umeng's class implements them.
 */
public abstract class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
}
