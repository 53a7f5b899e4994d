/*
 * Makes the sign-in related server calls from one process-wide instance. Sign-in, sign config and
 * the withdraw A/B check return parsed beans through a RequestCallback, failing when parsing
 * yields null. Sign doubling and the ad-display check instead post start, success and error events
 * on EventBus. reportSignInEvent only sends an analytics event and makes no request.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obraren.gamesupport.signInDialog.data.SignInAbBean;
import com.obraren.gamesupport.signInDialog.data.SignInDialogBean;
import com.obraren.gamesupport.signInDialog.data.SignInDoubleBean;
import com.obraren.gamesupport.signInDialog.data.SignInShowAdBean;
import com.obraren.gamesupport.signInDialog.data.SignTipsDialogData;
import com.obraren.sceneadsdk.net.NetRequest;
import com.obraren.sceneadsdk.net.RequestCallback;
import com.obraren.sceneadsdk.net.RequestCallbackHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SignInNetController {

    private static volatile SignInNetController instance;

    private Context context;

    /**
     * Only the application context is kept, so the singleton does not hold on to an activity.
     */
    private SignInNetController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SignInNetController getInstance(Context context) {
        if (instance == null) {
            synchronized (SignInNetController.class) {
                if (instance == null) {
                    instance = new SignInNetController(context);
                }
            }
        }
        return instance;
    }

    /**
     * 请求签到
     *
     * @param callback
     */
    public void requestSignIn(final RequestCallback<SignInDialogBean> callback) {
        // This path is appended to the API base, which already ends in a slash.
        String url = ServerUrls.getApiUrl() + "scenead_activity_service/api/eliminatestars/signIn";
        JSONObject jsonObject = new JSONObject();

        NetRequest.builder(context)
                .json(jsonObject)
                .url(url)
                .method(Request.Method.POST)
                .success(response -> handleSignInResponse(callback, response))
                .fail(error -> handleSignInError(callback, error))
                .build()
                .send();
    }

    private static void handleSignInResponse(RequestCallback callback, JSONObject response) {
        // fastjson maps the whole response object onto the bean. A null result goes to the fail
        // path rather than reaching success.
        SignInDialogBean signInDialogBean = JSON.parseObject(response.toString(), SignInDialogBean.class);
        if (signInDialogBean != null) {
            RequestCallbackHelper.success(callback, signInDialogBean);
        } else {
            RequestCallbackHelper.fail(callback, "");
        }
    }

    /**
     * The callback gets the Volley error's message, which may be null.
     */
    private static void handleSignInError(RequestCallback callback, VolleyError error) {
        RequestCallbackHelper.fail(callback, error.getMessage());
    }


    /**
     * 请求签到配置信息
     *
     * @param callback
     */
    public void requestSignConfig(final RequestCallback<SignTipsDialogData> callback) {
        String url = ServerUrls.getApiUrl() + "scenead_activity_service/api/eliminatestars/signConfig";
        JSONObject jsonObject = new JSONObject();

        NetRequest.builder(context)
                .json(jsonObject)
                .url(url)
                .method(Request.Method.POST)
                .success(response -> handleSignConfigResponse(callback, response))
                .fail(error -> handleSignConfigError(callback, error))
                .build()
                .send();
    }

    private static void handleSignConfigResponse(RequestCallback callback, JSONObject response) {
        SignTipsDialogData data = JSON.parseObject(response.toString(), SignTipsDialogData.class);
        if (data != null) {
            RequestCallbackHelper.success(callback, data);
        } else {
            RequestCallbackHelper.fail(callback, "");
        }
    }

    private static void handleSignConfigError(RequestCallback callback, VolleyError error) {
        RequestCallbackHelper.fail(callback, error.getMessage());
    }

    /**
     * 请求签到翻倍
     */
    public void requestSignDouble() {
        // START is posted before the request is sent, so subscribers always see it ahead of
        // SUCCESS or ERROR for this call.
        EventBus.getDefault().post(new SignDoubleEvent(SignDoubleEvent.STATUS_START));

        String url = ServerUrls.getApiUrl() + "scenead_activity_service/api/eliminatestars/signDouble";
        JSONObject jsonObject = new JSONObject();
        NetRequest.builder(context)
                .json(jsonObject)
                .url(url)
                .method(Request.Method.POST)
                .success(response -> handleSignDoubleResponse(response))
                .fail(error -> handleSignDoubleError(error))
                .build()
                .send();
    }

    private static void handleSignDoubleResponse(JSONObject response) {
        SignInDoubleBean signInDoubleBean = JSON.parseObject(response.toString(), SignInDoubleBean.class);
        // SUCCESS is posted even if parsing gave null, so subscribers must check the event data.
        EventBus.getDefault().post(new SignDoubleEvent(SignDoubleEvent.STATUS_SUCCESS, signInDoubleBean));
    }

    private static void handleSignDoubleError(VolleyError error) {
        // The error details are dropped. Subscribers get only the ERROR code, with null data.
        EventBus.getDefault().post(new SignDoubleEvent(SignDoubleEvent.STATUS_ERROR));
    }

    /**
     * 请求一个广告显示的接口
     *
     * @param adPositionId
     */
    public void requestShowAd(int adPositionId) {
        // The same start-then-result event order applies as for sign doubling, but with
        // SignShowAdEvent.
        EventBus.getDefault().post(new SignShowAdEvent(SignShowAdEvent.STATUS_START));

        long now = System.currentTimeMillis();
        // The position id goes into the path, followed by the current time in milliseconds, so
        // calls made at different moments build different URLs.
        String url = ServerUrls.getApiUrl() + "scenead_config_service/api/ad/isShowAd/" + adPositionId + "" + now;
        JSONObject jsonObject = new JSONObject();
        NetRequest.builder(context)
            .json(jsonObject)
            .url(url)
            .method(Request.Method.GET)
            .success(response -> handleShowAdResponse(response))
            .fail(error -> handleShowAdError(error))
            .build()
            .send();
    }

    private static void handleShowAdResponse(JSONObject response) {
        SignInShowAdBean signInShowAdBean = JSON.parseObject(response.toString(), SignInShowAdBean.class);
        // As with doubling, this is posted with whatever parse returned, which may be null.
        EventBus.getDefault().post(new SignShowAdEvent(SignShowAdEvent.STATUS_SUCCESS, signInShowAdBean));
    }

    private static void handleShowAdError(VolleyError error) {
        EventBus.getDefault().post(new SignShowAdEvent(SignShowAdEvent.STATUS_ERROR));
    }

    /**
     * 上报签到事件
     */
    public void reportSignInEvent(String signin_event,String resource,int coin_n,int multiple_i) {
        // The parameters map to analytics keys: signin_event, signin_resource, signin_coin_n for
        // the coin count and signin_time_n for the multiple, all under the event name signin.
        Map<String,Object> map = new HashMap<>();
        map.put("signin_event",signin_event);
        map.put("signin_resource",resource);
        map.put("signin_coin_n",coin_n);
        map.put("signin_time_n",multiple_i);
        Analytics.getInstance(context).trackEvent("signin", map);
    }

        /**
         * 请求是否走ab测试
         *
         * @param callback
         */
    public void requestWithdrawAb(final RequestCallback<SignInAbBean> callback) {
        // This request uses the main or tool base rather than the API base used by the other
        // calls.
        String url = ServerUrls.getMainUrl() + "currency-service-api/api/xxWithdrawAB";
        JSONObject jsonObject = new JSONObject();

        NetRequest.builder(context)
                .json(jsonObject)
                .url(url)
                .method(Request.Method.POST)
                .success(response -> handleWithdrawAbResponse(callback, response))
                .fail(error -> handleWithdrawAbError(callback, error))
                .build()
                .send();
    }

    private static void handleWithdrawAbResponse(RequestCallback callback, JSONObject response) {
        // A null parse result becomes a failure with an empty message, the same as the sign-in and
        // config handlers.
        SignInAbBean signInAbBean = JSON.parseObject(response.toString(), SignInAbBean.class);
        if (signInAbBean != null) {
            RequestCallbackHelper.success(callback, signInAbBean);
        } else {
            RequestCallbackHelper.fail(callback, "");
        }
    }

    private static void handleWithdrawAbError(RequestCallback callback, VolleyError error) {
        RequestCallbackHelper.fail(callback, error.getMessage());
    }
}
