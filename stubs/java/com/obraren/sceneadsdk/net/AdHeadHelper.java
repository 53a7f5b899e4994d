// Stand-in for the ad maker's scene-ad SDK: the device head sent with ad requests.
package com.obraren.sceneadsdk.net;

import android.content.Context;
import android.os.Build;

import com.obraren.sceneadsdk.core.SceneAdSdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdHeadHelper {

    public static JSONObject buildAdHead(Context context) {
        JSONObject head = new JSONObject();
        try {
            head.put("prdid", SceneAdSdk.getPrdid());
            head.put("deviceId", SceneAdSdk.getDeviceId(context));
            head.put("platform", "android");
            head.put("osVersion", Build.VERSION.SDK_INT);
            head.put("model", Build.MODEL);
        } catch (JSONException ignored) {
            // put only fails on a non-finite number
        }
        return head;
    }
}
