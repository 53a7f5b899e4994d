/*
 * Fetches a base configuration for a product id from the activity service and hands the parsed
 * bean to the caller's callback. A lazily created singleton holds the application context that
 * each request is built with. requestBaseConfig posts an empty JSON body, converts the reply with
 * fastjson, and reports success or failure through RequestCallbackHelper.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obraren.gamesupport.data.CountdownConfigBean;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.NetRequest;
import com.obraren.sceneadsdk.net.RequestCallback;
import com.obraren.sceneadsdk.net.RequestCallbackHelper;

import org.json.JSONObject;

/**
 * 请求小球类系统配置信息
 */
@SuppressWarnings("WeakerAccess")
public class CountdownConfigApi {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile CountdownConfigApi instance;

    /**
     * Read once when the class is initialized. The endpoint path below starts with its own slash
     * and is appended as-is.
     */
    private static final String baseUrl = ServerUrls.getApiUrl();

    private Context appContext;

    private CountdownConfigApi(Context context) {
        // Keeps the application context so the singleton does not hold on to whichever Activity
        // called first.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static CountdownConfigApi getInstance(Context context) {
        if (instance == null) {
            synchronized (CountdownConfigApi.class) {
                if (instance == null) {
                    instance = new CountdownConfigApi(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取基础配置
     *
     * @param callback 返回数据
     */
    public void requestBaseConfig(String prdid, RequestCallback<CountdownConfigBean> callback) {
        // The product id is appended as the last path segment, e.g. prdid 123 gives
        // .../queryBaseConfig/123.
        String url = baseUrl + "/scenead_activity_service/api/gamebaseconfig/queryBaseConfig/" + prdid;
        JSONObject requestData = new JSONObject();
        NetRequest.builder(appContext)
                .json(requestData)
                .url(url)
                .method(Request.Method.POST)
                .success((JSONObject jsonObject) -> {
                    LogUtils.logv("NetRequest", jsonObject.toString());
                    CountdownConfigBean responseBean = JSON.parseObject(jsonObject.toString(), CountdownConfigBean.class);
                    // A null parse result is reported as a failure with an empty message rather
                    // than passed on.
                    if (responseBean == null) {
                        RequestCallbackHelper.fail(callback, "");
                    } else {
                        RequestCallbackHelper.success(callback, responseBean);
                    }
                })
                .fail((VolleyError volleyError) -> {
                    LogUtils.logv("NetRequest", volleyError.getMessage());
                    RequestCallbackHelper.fail(callback, volleyError.getMessage());
                })
                .build()
                .send();
    }
}
