// Stand-in for the ad maker's scene-ad SDK: hands a result or a failure message to a RequestCallback (callers also name it net.f).
package com.obraren.sceneadsdk.net;

public final class RequestCallbackHelper {

    public static <T> void success(RequestCallback<T> callback, T value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    public static void fail(RequestCallback<?> callback, String message) {
        if (callback != null) {
            callback.onFail(message);
        }
    }
}
