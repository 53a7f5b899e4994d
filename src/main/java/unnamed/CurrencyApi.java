/*
 * Wraps the currency service's endpoints for new-user status, red-packet pre-receive and receive,
 * remaining balance, configuration and an A/B test flag. Each call builds a URL from the main
 * server URL, the shared service prefix and an endpoint path. It sends the request through
 * NetRequest with the singleton's application context and parses the JSON reply with fastjson into
 * a response bean. Most methods report through RequestCallbackHelper and turn a null parse into a
 * failure with an empty message. requestDefaultPreReceive instead hands its results to a
 * ResponseCallback. No state is kept between calls besides the singleton itself.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obraren.gamesupport.data.NewUserRewardStatusBean;
import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.gamesupport.data.RedpackConfigBean;
import com.obraren.gamesupport.data.resp.RespRedpacketAb;
import com.obraren.gamesupport.data.resp.ResponseCallback;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.NetRequest;
import com.obraren.sceneadsdk.net.RequestCallback;
import com.obraren.sceneadsdk.net.RequestCallbackHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货币相关API；
 */
@SuppressWarnings("WeakerAccess")
public class CurrencyApi {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile CurrencyApi instance;

    /**
     * Captured once at class initialization. The URL parts are concatenated with no separator
     * added, e.g. baseUrl + currency-service-api/ + api/isNewUser.
     */
    private static final String baseUrl = ServerUrls.getMainUrl();
    private static final String currencyApiPath = "currency-service-api/";
    private static final String newUserPath = "api/isNewUser"; // 判断是否是新用户
    private static final String preReceivePath = "api/preReceive"; // 开始领取红包

    private Context appContext;

    private CurrencyApi(Context context) {
        // Holds the application context rather than the passed one, so an Activity given to
        // getInstance is not kept alive by the singleton.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static CurrencyApi getInstance(Context context) {
        if (instance == null) {
            synchronized (CurrencyApi.class) {
                if (instance == null) {
                    instance = new CurrencyApi(context);
                }
            }
        }
        return instance;
    }

    public void requestNewUser(RequestCallback<NewUserRewardStatusBean> callback) {
        String url = baseUrl + currencyApiPath + newUserPath;
        JSONObject requestData = new JSONObject();

        NetRequest.builder(appContext)
                .json(requestData)
                .url(url)
                .method(Request.Method.GET)
                .success((JSONObject jsonObject) -> {
                    LogUtils.logv("NetRequest", jsonObject.toString());
                    NewUserRewardStatusBean responseBean = JSON.parseObject(jsonObject.toString(), NewUserRewardStatusBean.class);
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
    /**
     * Starts a red-packet claim for the given code. The code is sent as the body field code, and
     * the parsed PreReceiveBean is returned through the callback.
     */
    public void requestPreReceive(String code,RequestCallback<PreReceiveBean> callback) {
        String url = baseUrl + currencyApiPath + preReceivePath;
        JSONObject requestData = new JSONObject();
        // A failure to add the field is only printed, so the request is still sent with whatever
        // body was built.
        try {
            requestData.put("code",code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequest.builder(appContext)
                .json(requestData)
                .url(url)
                .method(Request.Method.POST)
                .success((JSONObject jsonObject) -> {
                    LogUtils.logv("NetRequest", jsonObject.toString());
                    PreReceiveBean responseBean = JSON.parseObject(jsonObject.toString(), PreReceiveBean.class);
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

    /**
     * Same endpoint as requestPreReceive, but with a fixed code and a ResponseCallback. Results
     * are delivered through UiThreadRunner by calling onSuccess or onFail directly.
     */
    public void requestDefaultPreReceive(ResponseCallback<PreReceiveBean> callback) {
        String url = baseUrl + currencyApiPath + preReceivePath;
        JSONObject requestData = new JSONObject();
        try {
            // This method builds its own request with its own hard-coded code instead of
            // delegating to requestPreReceive, which is why it can use a different callback type.
            requestData.put("code","3zvWvBOAvsGC");
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequest.builder(appContext)
                .json(requestData)
                .url(url)
                .method(Request.Method.POST)
                .success((JSONObject jsonObject) -> {
                    LogUtils.logv("NetRequest", jsonObject.toString());
                    PreReceiveBean responseBean = JSON.parseObject(jsonObject.toString(), PreReceiveBean.class);
                    // With a null callback the handler stops after parsing and logging, and
                    // nothing is posted to the UI thread.
                    if (callback == null) return;
                    if (responseBean == null) {
                        // A null parse becomes a VolleyError with a fixed message, so on any
                        // failure the ResponseCallback receives an error object rather than a
                        // string.
                        UiThreadRunner.run(() -> callback.onFail(new VolleyError("数据解析出错")));
                    } else {
                        UiThreadRunner.run(() -> callback.onSuccess(responseBean));
                    }
                })
                .fail((VolleyError volleyError) -> {
                    LogUtils.logv("NetRequest", volleyError.getMessage());
                    if (callback == null) return;
                    UiThreadRunner.run(() -> callback.onFail(volleyError));
                })
                .build()
                .send();
    }

    /**
     * Delegates to requestPreReceive with a different fixed code, so it shares that method's body
     * format and RequestCallback reporting.
     */
    public void requestPreReceiveFixed(RequestCallback<PreReceiveBean> callback) {
        requestPreReceive("5R31SXHuuUQ7", callback);
    }

    public void requestReceive(String token, RequestCallback<ReceiveResponse> callback) {
        // An empty or null token fails the callback at once with the same message that is logged,
        // and no request is sent.
        if (TextUtils.isEmpty(token)) {
            LogUtils.logv("NetRequest", "token 不能为空");
            RequestCallbackHelper.fail(callback, "token 不能为空");
            return;
        }
        String url = baseUrl + currencyApiPath + "api/receive";
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("token", token);
            // The timestamp is the device clock in milliseconds at the moment of the call, not
            // when the server receives it.
            requestData.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequest.builder(appContext)
                .json(requestData)
                .url(url)
                .method(Request.Method.POST)
                .success((JSONObject jsonObject) -> {
                    LogUtils.logv("NetRequest", jsonObject.toString());
                    ReceiveResponse responseBean = JSON.parseObject(jsonObject.toString(), ReceiveResponse.class);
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

    public void requestRemain(RequestCallback<ReceiveResponse> callback) {
        // Posts with no JSON body at all. The reply is parsed into the same ReceiveResponse type
        // that requestReceive uses.
        String url = baseUrl + currencyApiPath + "api/getRemain";
        NetRequest.builder(appContext)
                .url(url)
                .method(Request.Method.POST)
                .success((JSONObject jsonObject) -> {
                    // A null response object is reported as a failure with its own message before
                    // toString is called on it.
                    if (jsonObject == null) {
                        RequestCallbackHelper.fail(callback, "response data is null");
                        return;
                    }
                    LogUtils.logv("NetRequest", jsonObject.toString());
                    ReceiveResponse responseBean = JSON.parseObject(jsonObject.toString(), ReceiveResponse.class);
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

    public void requestConfig(String name, RequestCallback<RedpackConfigBean> callback) {
        String url = baseUrl + currencyApiPath + "api/getConfig";
        JSONObject reqData = new JSONObject();
        try {
            // The name argument is sent under the key code, the same key the pre-receive calls
            // use.
            reqData.put("code", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequest.builder(appContext)
                .url(url)
                .json(reqData)
                .method(Request.Method.POST)
                .success((JSONObject jsonObject) -> {
                    LogUtils.logv("NetRequest", jsonObject.toString());
                    RedpackConfigBean responseBean = JSON.parseObject(jsonObject.toString(), RedpackConfigBean.class);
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

    /**
     * 请求红包Ab测试信息
     */
    public void requestRedpacketAbTest(RequestCallback<RespRedpacketAb> callback) {
        // Uses GET with no body. Unlike the other calls in this class, neither the success path
        // nor the failure path logs.
        String url = baseUrl + currencyApiPath + "api/qqReceiveABTest";
        NetRequest.builder(appContext)
                .url(url)
                .method(Request.Method.GET)
                .success((JSONObject jsonObject) -> {
                    RespRedpacketAb responseBean = JSON.parseObject(jsonObject.toString(), RespRedpacketAb.class);
                    if (responseBean == null) {
                        RequestCallbackHelper.fail(callback, "");
                    } else {
                        RequestCallbackHelper.success(callback, responseBean);
                    }
                })
                .fail((VolleyError volleyError) -> RequestCallbackHelper.fail(callback, volleyError.getMessage()))
                .build()
                .send();
    }
}
