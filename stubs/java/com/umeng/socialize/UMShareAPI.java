// Stand-in for Umeng share's UMShareAPI (sign-in service): hands back the user a test or the setting umeng.weixin.user gives.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMShareAPI {

    /** System property holding the signed-in user as a JSON object: openid, unionid, name, iconurl. */
    public static final String USER_PROPERTY = "umeng.weixin.user";

    private static UMShareAPI instance;
    private static Map<String, String> platformUser;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Sets the user that getPlatformInfo hands back (null: the system property decides). */
    public static void setPlatformUser(Map<String, String> user) {
        platformUser = user;
    }

    /**
     * Ignored here; Umeng applies the config.
     */
    public void setShareConfig(UMShareConfig config) {
    }

    /**
     * Answers at once, on the calling thread, from setPlatformUser's map or the umeng.weixin.user
     * property; Umeng's call opens WeChat and answers only after the user authorizes.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> user;
        try {
            user = platformUser != null ? platformUser : propertyUser();
        } catch (JSONException e) {
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, e);
            return;
        }
        if (user == null) {
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new IllegalStateException("no signed-in user"));
        } else {
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<>(user));
        }
    }

    private static Map<String, String> propertyUser() throws JSONException {
        String value = System.getProperty(USER_PROPERTY);
        if (value == null || value.isEmpty()) {
            return null;
        }
        JSONObject json = new JSONObject(value);
        Map<String, String> user = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            user.put(key, json.getString(key));
        }
        return user;
    }
}
