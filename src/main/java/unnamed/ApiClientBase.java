/*
 * Base for the app's API clients. addRequest posts a JSON body to a path under the tool server
 * through the SDK's NetRequest and hands back the raw JSONObject. addRequestSimple adds a layer on
 * top: it unwraps the "data" field into the type that the callback declares and wraps Volley
 * errors as CommonServerError.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.net.NetRequest;
import com.quavafen.luckyremove.business.net.CommonServerError;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the app's own API classes: requests to a path under the tool server, through the SDK's
 * NetRequest. The server wraps these answers as {"data": ...}.
 */
public class ApiClientBase {

    public static final int METHOD_GET = Request.Method.GET;
    public static final int METHOD_POST = Request.Method.POST;

    protected final Context context;

    public ApiClientBase(Context context) {
        // Only the application context is kept, so a client held past an activity does not keep
        // that activity alive.
        this.context = context.getApplicationContext();
    }

    protected void addRequest(String path, int method, JSONObject body, Response.Listener<JSONObject> listener,
                              Response.ErrorListener errorListener) {
        NetRequest.builder(context)
                .json(body)
                .url(ServerUrls.getToolUrl() + path)
                .method(method)
                .success(listener)
                .fail(errorListener)
                .build()
                .send();
    }

    /**
     * Hands the answer's "data", parsed into the callback's type argument, or the error to the
     * callback.
     */
    @SuppressWarnings("unchecked")
    protected void addRequestSimple(String path, int method, JSONObject body, NetworkResultHelper callback) {
        // Read once, before the request is sent, from the callback object's own class.
        Type dataType = dataType(callback);
        addRequest(path, method, body,
                response -> callback.onSuccess(JSON.parseObject(response.toString()).getObject("data", dataType)),
                error -> callback.onFail(new CommonServerError(error)));
    }

    private static Type dataType(NetworkResultHelper<?> callback) {
        // This works only when the callback's class itself lists NetworkResultHelper<X> among its
        // interfaces, as an anonymous new NetworkResultHelper<User>(){...} does. A lambda or a raw
        // use falls back to Object.class, and "data" then arrives as a plain fastjson value.
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == NetworkResultHelper.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
