// Stand-in for the ad maker's scene-ad SDK: base of its service controllers (URL of a service path, request builder).
package com.obraren.sceneadsdk.net;

import android.content.Context;

import com.obraren.sceneadsdk.core.SceneAdSdk;

public abstract class BaseNetController {

    protected final Context context;

    protected BaseNetController(Context context) {
        this.context = context;
    }

    protected abstract String getServiceName();

    protected String getUrl(String path) {
        String host = SceneAdSdk.isTest() ? "http://test.api-host.example/" : "https://api-host.example/";
        return host + getServiceName() + path;
    }

    protected NetRequest.Builder requestBuilder() {
        return NetRequest.builder(context);
    }
}
