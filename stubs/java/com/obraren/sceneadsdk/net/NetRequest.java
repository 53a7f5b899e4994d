// Stand-in for the ad maker's scene-ad SDK: its JSON request builder (callers also name it net.e), handing on to Volley.
package com.obraren.sceneadsdk.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NetRequest {

    /** System property: a base such as http://127.0.0.1:8080 that replaces the scheme and host of api-host.example URLs. */
    public static final String API_BASE_PROPERTY = "luckyremove.apiBase";

    private static final String REWRITTEN_DOMAIN = "api-host.example";
    private static final Pattern URL_PARTS = Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*://([^/?#]*)(.*)$", Pattern.DOTALL);
    private static final int METHOD_UNSET = Integer.MIN_VALUE;

    private static RequestQueue requestQueue;

    private final Context context;
    private final JSONObject json;
    private final String url;
    private final int method;
    private final Response.Listener<JSONObject> successListener;
    private final Response.ErrorListener errorListener;

    private NetRequest(Builder builder) {
        this.context = builder.context;
        this.json = builder.json;
        this.url = builder.url;
        this.method = builder.method;
        this.successListener = builder.successListener;
        this.errorListener = builder.errorListener;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public void send() {
        int requestMethod = method != METHOD_UNSET ? method : (json != null ? Request.Method.POST : Request.Method.GET);
        Response.ErrorListener failure = errorListener == null ? null : error -> errorListener.onErrorResponse(withServerMessage(error));
        JsonObjectRequest request = new JsonObjectRequest(requestMethod, rewriteUrl(url), json, successListener, failure);
        requestQueue(context).add(request);
    }

    private static synchronized RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /** A refused request fails with the "msg" of the server's answer as its message, which the callers show. */
    private static VolleyError withServerMessage(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (error.getMessage() != null || response == null || response.data == null) {
            return error;
        }
        String message = new String(response.data, StandardCharsets.UTF_8);
        try {
            message = new JSONObject(message).optString("msg", message);
        } catch (JSONException notJson) {
            // the answer itself is the message
        }
        String serverMessage = message;
        return new VolleyError(response) {
            @Override
            public String getMessage() {
                return serverMessage;
            }
        };
    }

    private static String rewriteUrl(String url) {
        String base = System.getProperty(API_BASE_PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        Matcher parts = URL_PARTS.matcher(url);
        if (!parts.matches()) {
            return url;
        }
        String host = parts.group(1);
        int portStart = host.indexOf(':');
        if (portStart >= 0) {
            host = host.substring(0, portStart);
        }
        host = host.toLowerCase(Locale.ROOT);
        if (!host.equals(REWRITTEN_DOMAIN) && !host.endsWith("." + REWRITTEN_DOMAIN)) {
            return url;
        }
        String trimmedBase = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        return trimmedBase + parts.group(2);
    }

    public static final class Builder {

        private final Context context;
        private JSONObject json;
        private String url;
        private int method = METHOD_UNSET;
        private Response.Listener<JSONObject> successListener;
        private Response.ErrorListener errorListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder json(JSONObject json) {
            this.json = json;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder success(Response.Listener<JSONObject> listener) {
            this.successListener = listener;
            return this;
        }

        public Builder fail(Response.ErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        public NetRequest build() {
            return new NetRequest(this);
        }
    }
}
