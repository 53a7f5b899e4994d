// Stand-in for the ad maker's scene-ad SDK: its static entry point (start parameters, user identity, request header, signing).
package com.obraren.sceneadsdk.core;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.obraren.sceneadsdk.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SceneAdSdk {

    private static final String TAG = "SceneAdSdk";

    private static Application application;
    private static SceneAdParams params;
    private static String userIdentify = "";
    private static String activityChannel = "";
    private static final Map<String, LaunchHandler> launchHandlers = new ConcurrentHashMap<>();

    /** The app's "login needed" callback (obfuscated name kept). */
    public interface a {
        void a();
    }

    public static void init(Application app, SceneAdParams sceneAdParams) {
        application = app;
        params = sceneAdParams;
    }

    public static void setParams(SceneAdParams sceneAdParams) {
        params = sceneAdParams;
    }

    public static SceneAdParams getParams() {
        return params;
    }

    /** The stand-in has no lock screen. */
    public static void setNeedLockerScreen(boolean needLockerScreen) {
    }

    public static void updateUserIdentify(String token) {
        userIdentify = token != null ? token : "";
    }

    public static void updateActivityChannel(String channel) {
        activityChannel = channel != null ? channel : "";
    }

    public static String getPrdid() {
        return params != null ? params.getPrdid() : null;
    }

    public static boolean isDebug() {
        return params != null && params.isDebug();
    }

    public static boolean isTest() {
        return params != null && params.getNetMode() == 0;
    }

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId != null ? androidId : "";
    }

    public static JSONObject getRequestHeader() {
        return buildRequestHeader(application);
    }

    public static String createRequestHeaderStr(Context context) {
        return buildRequestHeader(context).toString();
    }

    /** The hex SHA-256 of the body. */
    public static String signRequestBody(String body) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((body != null ? body : "").getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens what a launch JSON ({"type": ..., "param": ...}) asks for. */
    public interface LaunchHandler {
        void launch(Context context, JSONObject launchParams);
    }

    /** The app registers the handler of a launch type. */
    public static void registerLaunchHandler(String type, LaunchHandler handler) {
        launchHandlers.put(type, handler);
    }

    /** Hands the launch to the handler registered for its type; the SDK's own pages are not rebuilt, other launches are only logged. */
    public static void launch(Context context, String launchJson) {
        LogUtils.logi(TAG, "launch " + launchJson);
        try {
            JSONObject launchParams = new JSONObject(launchJson);
            LaunchHandler handler = launchHandlers.get(launchParams.optString("type"));
            if (handler != null) {
                handler.launch(context, launchParams);
            }
        } catch (JSONException e) {
            LogUtils.loge(TAG, e);
        }
    }

    /** The stand-in holds no web pages to notify: the message is only logged. */
    public static void notifyWebPageMessage(String name, String message) {
        LogUtils.logi(TAG, "web page message " + name + " " + message);
    }

    private static JSONObject buildRequestHeader(Context context) {
        JSONObject header = new JSONObject();
        try {
            if (params != null && params.getRequestParamsProvider() != null) {
                JSONObject common = params.getRequestParamsProvider().a();
                if (common != null) {
                    for (Iterator<String> keys = common.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        header.put(key, common.get(key));
                    }
                }
            }
            header.put("prdid", getPrdid());
            header.put("deviceId", context != null ? getDeviceId(context) : "");
            header.put("token", userIdentify);
            header.put("activityChannel", activityChannel);
        } catch (JSONException ignored) {
            // put only fails on a non-finite number
        }
        return header;
    }
}
