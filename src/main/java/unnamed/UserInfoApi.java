/*
 * Fetches the user's coin and balance info with one POST and hands the caller's callback either
 * the parsed UserInfoBean or a failure. A single shared instance holds only the application
 * context, so the client can outlive any activity that asked for it.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.NetRequest;
import com.obraren.sceneadsdk.net.RequestCallback;
import com.obraren.sceneadsdk.net.RequestCallbackHelper;

import org.json.JSONObject;

/**
 * The user's coins and balance, from the currency service.
 */
public class UserInfoApi {

    private static volatile UserInfoApi instance;

    private final Context appContext;

    private UserInfoApi(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Uses double-checked locking on a volatile field, so at most one instance is built even when
     * first calls run at the same time. Later calls ignore their context and keep the first
     * caller's application context.
     */
    public static UserInfoApi getInstance(Context context) {
        if (instance == null) {
            synchronized (UserInfoApi.class) {
                if (instance == null) {
                    instance = new UserInfoApi(context);
                }
            }
        }
        return instance;
    }

    public void requestUserInfo(RequestCallback<UserInfoBean> callback) {
        String url = ServerUrls.getMainUrl() + "currency-service-api/api/user/info";
        NetRequest.builder(appContext)
                .json(new JSONObject())
                .url(url)
                .method(Request.Method.POST)
                .success((JSONObject jsonObject) -> {
                    LogUtils.logv("NetRequest", jsonObject.toString());
                    UserInfoBean responseBean = JSON.parseObject(jsonObject.toString(), UserInfoBean.class);
                    // When fastjson yields no bean, the callback gets a failure with an empty
                    // message instead of a null success.
                    if (responseBean == null) {
                        RequestCallbackHelper.fail(callback, "");
                    } else {
                        RequestCallbackHelper.success(callback, responseBean);
                    }
                })
                .fail((VolleyError volleyError) -> {
                    LogUtils.logv("NetRequest", volleyError.getMessage());
                    // The Volley error's message can be null and is passed on unchanged.
                    RequestCallbackHelper.fail(callback, volleyError.getMessage());
                })
                .build()
                .send();
    }
}
