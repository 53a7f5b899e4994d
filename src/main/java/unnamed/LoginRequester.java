/*
 * Sends the four WeChat-login account calls as POSTs through ApiClientBase.addRequestSimple, each
 * to its own path with its own typed callback. Before sending, withDevice adds this device's id to
 * the body's data object, so callers never add it themselves.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.net.bean.account.CheckManyUserDto;
import com.quavafen.luckyremove.business.net.bean.account.LoginResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account requests of the WeChat login. The server keeps one user per WeChat openid and device, so
 * each body's "data" also carries this device's id.
 */
public class LoginRequester extends ApiClientBase {

    public LoginRequester(Context context) {
        super(context);
    }

    public void checkManyUser(JSONObject body, NetworkResultHelper<CheckManyUserDto> callback) {
        addRequestSimple("tool-step-service/api/account/checkManyUser", METHOD_POST, withDevice(body), callback);
    }

    public void login(JSONObject body, NetworkResultHelper<LoginResultBean> callback) {
        addRequestSimple("tool-step-service/api/account/login", METHOD_POST, withDevice(body), callback);
    }

    public void changeTokenLogin(JSONObject body, NetworkResultHelper<Object> callback) {
        addRequestSimple("tool-step-service/api/account/changeTokenLogin", METHOD_POST, withDevice(body), callback);
    }

    public void logout(JSONObject body, NetworkResultHelper<Object> callback) {
        addRequestSimple("tool-step-service/api/account/logout", METHOD_POST, withDevice(body), callback);
    }

    /**
     * Changes the caller's body in place and returns that same object. A missing or non-object
     * data entry is replaced by a new object, and an existing deviceId is overwritten. On a JSON
     * error the error is only printed and the body goes out as it stands.
     */
    private JSONObject withDevice(JSONObject body) {
        try {
            JSONObject data = body.optJSONObject("data");
            if (data == null) {
                data = new JSONObject();
                body.put("data", data);
            }
            data.put("deviceId", SceneAdSdk.getDeviceId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }
}
