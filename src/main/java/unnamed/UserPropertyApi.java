/*
 * Reports a user's ball and virus property counts to the activity service and keeps the last
 * values locally. The setters store the new count. Only for product ids 18800 to 18809 do they
 * also forward it to the virus-game endpoint with a category flag. requestBallUserProperty reports
 * to a separate endpoint and leaves the fields untouched. Responses are only logged and never
 * returned to a caller.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.NetRequest;

import org.json.JSONObject;

/**
 * 添加用户道具数量
 */
@SuppressWarnings("WeakerAccess")
public class UserPropertyApi {

    private static volatile UserPropertyApi instance;

    private static final String baseUrl = ServerUrls.getApiUrl();

    private Context appContext;

    /**
     * Local caches that default to 0. Only the setters change them, not the network calls.
     */
    private int ballProperty = 0;
    private int virusProperty = 0;

    private UserPropertyApi(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static UserPropertyApi getInstance(Context context) {
        if (instance == null) {
            synchronized (UserPropertyApi.class) {
                if (instance == null) {
                    instance = new UserPropertyApi(context);
                }
            }
        }
        return instance;
    }

    public void requestBallUserProperty(int ballProperty) {
        // The value is sent as a path segment, e.g. 5 gives .../addBallUserProperty/5, with an
        // empty JSON body.
        String url = baseUrl + "/scenead_activity_service/api/ballcustom/addBallUserProperty/" + ballProperty;
        JSONObject requestData = new JSONObject();
        NetRequest.builder(appContext)
                .json(requestData)
                .url(url)
                .method(Request.Method.POST)
                .success((JSONObject jsonObject) -> {
                    LogUtils.logv("NetRequest", jsonObject.toString());
                })
                .fail((VolleyError volleyError) -> {
                    LogUtils.logv("NetRequest", volleyError.getMessage());
                })
                .build()
                .send();
    }

    public int getBallProperty() {
        return ballProperty;
    }

    public void setBallProperty(int ballProperty) {
        this.ballProperty = ballProperty;
        String prdId = SceneAdSdk.getPrdid();
        // The prdid string must parse as a decimal integer. The field above is already stored
        // before this parse runs.
        int id = Integer.valueOf(prdId);
        // Half-open range: 18805 forwards the count with category 1, while 18810 or 18799 only
        // stores it.
        if (id >= 18800 && id < 18810) {
            requestVirusUserProperty("1", ballProperty);
        }
    }

    public int getVirusProperty() {
        return virusProperty;

    }

    public void setVirusProperty(int virusProperty) {
        this.virusProperty = virusProperty;
        String prdId = SceneAdSdk.getPrdid();
        int id = Integer.valueOf(prdId);
        if (id >= 18800 && id < 18810) {
            // Same product-id rule as setBallProperty, but the count is sent with category 0.
            requestVirusUserProperty("0", virusProperty);
        }
    }

    /**
     * category取值
     * (1：自定义；0：炸毁病毒)
     */
    private void requestVirusUserProperty(String category, int virusProperty) {
        // Category and count both go in the path, e.g. category 1 and count 7 give
        // .../addVirusUserProperty/1/7.
        String url = baseUrl + "/scenead_activity_service/api/virusgame/addVirusUserProperty/" + category + "/" + virusProperty;
        JSONObject requestData = new JSONObject();
        NetRequest.builder(appContext)
                .json(requestData)
                .url(url)
                .method(Request.Method.POST)
                .success((JSONObject jsonObject) -> {
                    LogUtils.logv("NetRequest", jsonObject.toString());
                })
                .fail((VolleyError volleyError) -> {
                    LogUtils.logv("NetRequest", volleyError.getMessage());
                })
                .build()
                .send();
    }
}
