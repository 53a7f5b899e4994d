/*
 * Exposes one method to page JavaScript, which forwards each call unchanged to the static
 * CocosBridgeHandle and returns its string result; destroy unbinds bridgePage there and drops the
 * reference.
 */
package com.obraren.cocossupport.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.cocos2dx.javascript.bridge.CocosBridgeHandle;

import unnamed.CocosBridgeCallback;

/**
 * The object the web game page's JS calls the bridge through (installed by ObservableWebView.setJavascriptInterface).
 */
public class CocosWebInterface {

    private CocosBridgeCallback bridgePage;

    public CocosWebInterface(Activity activity, WebView webView, CocosBridgeCallback bridgePage) {
        this.bridgePage = bridgePage;
    }

    /** See CocosBridgeHandle.callNative. */
    @JavascriptInterface
    public String callNative(String methodName, String json, int callbackId) {
        return CocosBridgeHandle.callNative(methodName, json, callbackId);
    }

    /** The page is going away: the bridge no longer answers through it. */
    public void destroy() {
        CocosBridgeHandle.unbindBridge(bridgePage);
        bridgePage = null;
    }
}
