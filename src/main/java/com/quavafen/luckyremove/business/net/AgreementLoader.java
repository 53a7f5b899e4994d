/*
 * Static helpers that describe the app to the ad SDK: the package name as its identifier, a JSON
 * object of common request fields, and agreement-page addresses built on the main server address.
 */
package com.quavafen.luckyremove.business.net;

import android.content.Context;

import com.quavafen.luckyremove.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BuildUtils;
import unnamed.ChannelConfig;
import unnamed.DeviceUtils;
import unnamed.ServerUrls;

/**
 * The app's identity as the ad SDK and its requests carry it.
 */
public class AgreementLoader {

    public static String getIdentifier(Context context) {
        return context.getPackageName();
    }

    /**
     * The parameters every request of the SDK carries: product, device, channel and version.
     */
    public static JSONObject getCommonParams(Context context) {
        // A JSONException is only printed. A failed put leaves the object with the fields put
        // before it, and the caller still gets an object.
        JSONObject params = new JSONObject();
        try {
            params.put("prdid", BuildUtils.getProductId());
            params.put("deviceId", DeviceUtils.getDeviceId(context));
            params.put("channel", ChannelConfig.CHANNEL);
            params.put("appVersion", AppConfig.VERSION_NAME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The full address of an agreement page, one of AgreementUrls, on the app's main server.
     */
    public static String getUrl(String page) {
        // Plain concatenation, so page must carry any separator that the main address lacks.
        return ServerUrls.getMainUrl() + page;
    }
}
