/*
 * Sends the sign-in doubling POST through BaseNetController's request builder and reports the
 * outcome to the Volley listeners the caller supplies. WinningDialogManager in this package uses
 * it.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.BaseNetController;

import org.json.JSONObject;

public class SignInDoubleNetController extends BaseNetController {

    private static final String TAG = "WinningDialogNetController";

    protected SignInDoubleNetController(Context context) {
        super(context);
    }

    /**
     * 请求签到翻倍
     */
    void requestDoubleSign(String amount, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The full URL comes from the inherited getUrl, built from this path and the base
        // controller's settings.
        String url = getUrl("/czwy/signInDouble");
        try {
            JSONObject jsonObject = new JSONObject();
            // The amount is sent as-is as the value of a single requestJson field in the body.
            jsonObject.put("requestJson", amount);
            requestBuilder()
                    .url(url)
                    .json(jsonObject)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .send();
        } catch (Exception e) {
            // An exception while building or sending is logged and not rethrown, so the caller
            // gets no exception from it.
            LogUtils.loge(TAG, e);
        }
    }

    @Override
    protected String getServiceName() {
        return "scenead_core_service";
    }
}
