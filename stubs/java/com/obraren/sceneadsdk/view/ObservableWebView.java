// Stand-in for the ad maker's scene-ad SDK: its WebView, which installs one JavaScript interface object.
package com.obraren.sceneadsdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

public class ObservableWebView extends WebView {

    /** The name the page's scripts reach the installed interface object by. */
    public static final String JAVASCRIPT_INTERFACE_NAME = "sceneAdSdk";

    public ObservableWebView(Context context) {
        super(context);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void setJavascriptInterface(Object javascriptInterface) {
        addJavascriptInterface(javascriptInterface, JAVASCRIPT_INTERFACE_NAME);
    }
}
