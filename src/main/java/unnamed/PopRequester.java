/*
 * Posts a body whose data object holds only this device's id to the pullback status path, and
 * hands the Boolean answer to the callback. On a JSON error the error is printed and the request
 * is still sent.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server whether this device was already pulled back into the game (false: not yet).
 */
public class PopRequester extends ApiClientBase {

    public PopRequester(Context context) {
        super(context);
    }

    public void fetchPullbackStatus(NetworkResultHelper<Boolean> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("data", new JSONObject().put("deviceId", SceneAdSdk.getDeviceId(context)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addRequestSimple("tool-step-service/api/pullback/status", METHOD_POST, body, callback);
    }
}
