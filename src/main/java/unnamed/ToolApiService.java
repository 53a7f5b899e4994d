/*
 * Builds requests for a set of server endpoints and passes each one, with its path, HTTP method
 * and JSON body, to addRequest or addRequestSimple inherited from ApiClientBase. Most methods send
 * an empty body; insertRemind and reportAdShown first put their int argument into the body.
 * Results come back only through the listeners or callback passed in.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolApiService extends ApiClientBase {
    public ToolApiService(Context context) {
        super(context);
    }

    public void fetchTabs(Listener<JSONObject> listener, ErrorListener errorListener) throws JSONException {
        JSONObject paramsObject = new JSONObject();

        // The body is an empty object; nothing in this body throws the declared JSONException.
        addRequest("tool-step-service/api/tab", METHOD_POST, paramsObject, listener, errorListener);
    }

    /**
     * 是否显示授权
     */
    public void fetchProtocolSwitch(Listener<JSONObject> listener, ErrorListener errorListener) {
        addRequest("currency-service-api/api/common/userProtocolConfig/switch", METHOD_GET, new JSONObject(), listener, errorListener);
    }

    /**
     * 获取渠道号
     */
    public void fetchActivityChannel(Listener<JSONObject> listener, ErrorListener errorListener) {
        addRequest("tool-step-service/api/activityChannel/getActivityChannel", METHOD_POST, new JSONObject(),
                listener, errorListener);
    }

    public void startUp(NetworkResultHelper callback) {
        // Unlike the other methods, the outcome goes to a single NetworkResultHelper instead of a
        // success listener and an error listener.
        addRequestSimple("tool-step-service/api/startUp", METHOD_POST, new JSONObject(), callback);
    }

    public void fetchPageStartUpTime(Listener<JSONObject> listener, ErrorListener errorListener) {
        addRequest("tool-step-service/api/pageStartUpTime", METHOD_GET, new JSONObject(), listener, errorListener);
    }

    public void fetchLastUpdate(Listener<JSONObject> listener, ErrorListener errorListener) {
        addRequest("currency-service-api/api/commonUpdate/getLastUpdate", METHOD_GET, new JSONObject(), listener, errorListener);
    }

    public void insertRemind(int id, Listener<JSONObject> listener, ErrorListener errorListener) {
        JSONObject paramsObject = new JSONObject();

        // The value is nested: an id of 5 gives the body {"data":{"appVersionCode":5}}. A
        // JSONException is only printed, and the request is still sent with whatever was built.
        try {
            JSONObject dataJSONBean = new JSONObject();
            dataJSONBean.put("appVersionCode", id);
            paramsObject.put("data", dataJSONBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        addRequest("currency-service-api/api/commonUpdate/insertRemind", METHOD_POST, paramsObject, listener, errorListener);
    }

    /**
     * The lucky count, {"data": count}: how many ad shows the server has recorded.
     */
    public void fetchLuckyCount(Listener<JSONObject> listener, ErrorListener errorListener) {
        addRequest("tool-step-service/api/lucky/count", METHOD_GET, new JSONObject(), listener, errorListener);
    }

    /**
     * Reports a shown ad of the given ad organisation; the answer is the new lucky count.
     */
    public void reportAdShown(int adOrgId, Listener<JSONObject> listener, ErrorListener errorListener) {
        JSONObject paramsObject = new JSONObject();
        try {
            // Unlike insertRemind, the id sits at the top level with no data wrapper: an adOrgId
            // of 3 gives {"adOrgId":3}.
            paramsObject.put("adOrgId", adOrgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addRequest("tool-step-service/api/lucky/adShown", METHOD_POST, paramsObject, listener, errorListener);
    }


}
