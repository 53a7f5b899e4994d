/*
 * Wraps a Volley failure into one message string, chosen once in the constructor.
 */
package com.quavafen.luckyremove.business.net;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A failed server request: the server's "msg" when its answer carries one, else Volley's message.
 */
public class CommonServerError {

    private final String msg;

    public CommonServerError(VolleyError error) {
        // Volley's message is the fallback, and it may be null.
        String message = error.getMessage();
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                // The body is decoded as UTF-8 JSON. A body without "msg", such as {"code":1},
                // keeps the fallback, and a body that is not JSON is dropped by the catch.
                message = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8)).optString("msg", message);
            } catch (Exception e) {
                // not JSON: keep Volley's message
            }
        }
        this.msg = message;
    }

    public String getMsg() {
        return msg;
    }
}
