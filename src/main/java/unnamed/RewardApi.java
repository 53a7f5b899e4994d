/*
 * Calls activity-service endpoints for floating red packets and custom ball coins: querying
 * amounts, claiming them and claiming a doubled amount. Queries and single claims parse the reply
 * with fastjson and answer through a RequestCallback, reporting a null parse as a failure with an
 * empty message. The two double-claim calls take no callback. Instead they post a
 * RewardDoubleEvent to the default EventBus: a start status before sending, then a success status
 * with the parsed bean or an error status. Listeners must therefore be registered there. Each URL
 * is built from ServerUrls.getApiUrl() at call time.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obraren.gamesupport.data.CommonRewardDoubleBean;
import com.obraren.gamesupport.data.CommonRewardInfoBean;
import com.obraren.gamesupport.data.CommonRewardReceiveBean;
import com.obraren.gamesupport.data.resp.RespCommonRewardInfoList;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.NetRequest;
import com.obraren.sceneadsdk.net.RequestCallback;
import com.obraren.sceneadsdk.net.RequestCallbackHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class RewardApi {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile RewardApi instance;

    private static final String baseUrl = ServerUrls.getMainUrl();

    private Context appContext;

    private RewardApi(Context context) {
        // Holds the application context, so a passed Activity is not kept alive by the singleton.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static RewardApi getInstance(Context context) {
        if (instance == null) {
            synchronized (RewardApi.class) {
                if (instance == null) {
                    instance = new RewardApi(context);
                }
            }
        }
        return instance;
    }

    /**
     * 请求红包信息
     */
    public void requestFloatRedPacketInfo(RequestCallback<List<CommonRewardInfoBean>> callback) {
        // The endpoint path is appended directly to the API URL with no slash added in between.
        String url = ServerUrls.getApiUrl() + "scenead_activity_service/api/floalred/queryFloatRedPacketInfo";
        JSONObject requestData = new JSONObject();
        NetRequest.builder(appContext)
                .json(requestData)
                .url(url)
                .method(Request.Method.POST)
                .success((JSONObject jsonObject) -> {
                    LogUtils.logv("NetRequest", jsonObject.toString());
                    // The reply is a wrapper, and only its floatRedPacket list is handed to the
                    // callback.
                    RespCommonRewardInfoList responseBean = JSON.parseObject(jsonObject.toString(), RespCommonRewardInfoList.class);
                    if (responseBean == null) {
                        RequestCallbackHelper.fail(callback, "");
                    } else {
                        RequestCallbackHelper.success(callback, responseBean.getFloatRedPacket());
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
     * 请求领取红包
     */
    public void requestAwardFloatRedPacket(int coin, int id, RequestCallback<CommonRewardReceiveBean> callback) {
        String url = ServerUrls.getApiUrl() + "scenead_activity_service/api/floalred/awardFloatRedPacket";
        JSONObject requestData = new JSONObject();
        try {
            // Both the coin amount and the packet id go in the JSON body, e.g. coin 50 and id 3
            // give {"coin":50,"id":3}.
            requestData.put("coin", coin);
            requestData.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequest.builder(appContext)
                .json(requestData)
                .url(url)
                .method(Request.Method.POST)
                .success((JSONObject jsonObject) -> {
                    LogUtils.logv("NetRequest", jsonObject.toString());
                    CommonRewardReceiveBean responseBean = JSON.parseObject(jsonObject.toString(), CommonRewardReceiveBean.class);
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
     * 请求 双倍领取
     */
    public void requestAwardDoubleFloatRed(int id) {
        // Here the id goes in the URL path instead of the body, e.g. id 3 ends the path with /3,
        // and the body is an empty JSON object.
        String url = ServerUrls.getApiUrl() + "scenead_activity_service/api/floalred/awardDoubleFloadRed/" + id;
        JSONObject requestData = new JSONObject();
        // START is posted on the calling thread before the request is sent, so subscribers see it
        // ahead of the success or error event.
        EventBus.getDefault().post(new RewardDoubleEvent(RewardDoubleEvent.STATUS_START));
        NetRequest.builder(appContext)
                .json(requestData)
                .url(url)
                .method(Request.Method.POST)
                .success((JSONObject jsonObject) -> {
                    LogUtils.logv("NetRequest", jsonObject.toString());
                    CommonRewardDoubleBean responseBean = JSON.parseObject(jsonObject.toString(), CommonRewardDoubleBean.class);
                    // The bean is passed on as parsed, without the null check that the
                    // callback-based methods make.
                    EventBus.getDefault().post(new RewardDoubleEvent(RewardDoubleEvent.STATUS_SUCCESS, responseBean));

                })
                .fail((VolleyError volleyError) -> {
                    LogUtils.logv("NetRequest", volleyError.getMessage());
                    EventBus.getDefault().post(new RewardDoubleEvent(RewardDoubleEvent.STATUS_ERROR));
                })
                .build()
                .send();
    }

    /**
     * 获取 自定义类小球金币数量
     */
    public void requestCustomPassCoin(String id, final RequestCallback<CommonRewardInfoBean> callback) {
        // The id string is appended as the last path segment, and no JSON body is attached.
        String url = ServerUrls.getApiUrl() + "scenead_activity_service/api/ballcustom/queryCustomPassCoin/" + id;
        NetRequest.builder(appContext)
                .url(url)
                .method(Request.Method.POST)
                .success((JSONObject jsonObject) -> {
                    LogUtils.logv("NetRequest", jsonObject.toString());
                    CommonRewardInfoBean responseBean = JSON.parseObject(jsonObject.toString(), CommonRewardInfoBean.class);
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
     * 领取 自定义小球金币
     */
    public void requestAwardCustomCoin(final RequestCallback<CommonRewardReceiveBean> callback) {

        // Takes no parameters and sends no body; only the URL identifies the claim.
        String url = ServerUrls.getApiUrl() + "scenead_activity_service/api/ballcustom/awardCustomCoin";
        NetRequest.builder(appContext)
                .url(url)
                .method(Request.Method.POST)
                .success((JSONObject jsonObject) -> {
                    LogUtils.logv("NetRequest", jsonObject.toString());
                    CommonRewardReceiveBean responseBean = JSON.parseObject(jsonObject.toString(), CommonRewardReceiveBean.class);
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

    public void requestAwardCustomDoubleCoin() {
        // Posted before the URL is even built, so START always precedes this call's success or
        // error event.
        EventBus.getDefault().post(new RewardDoubleEvent(RewardDoubleEvent.STATUS_START));
        String url = ServerUrls.getApiUrl() + "scenead_activity_service/api/ballcustom/awardCustomDoubleCoin";
        JSONObject requestData = new JSONObject();
        NetRequest.builder(appContext)
                .json(requestData)
                .url(url)
                .method(Request.Method.POST)
                .success((JSONObject jsonObject) -> {
                    LogUtils.logv("NetRequest", jsonObject.toString());
                    // As with the floating red packet double claim, the parsed bean goes into the
                    // success event without a null check.
                    CommonRewardDoubleBean responseBean = JSON.parseObject(jsonObject.toString(), CommonRewardDoubleBean.class);
                    EventBus.getDefault().post(new RewardDoubleEvent(RewardDoubleEvent.STATUS_SUCCESS, responseBean));
                })
                .fail((VolleyError volleyError) -> {
                    LogUtils.logv("NetRequest", volleyError.getMessage());
                    EventBus.getDefault().post(new RewardDoubleEvent(RewardDoubleEvent.STATUS_ERROR));
                })
                .build()
                .send();
    }
}
