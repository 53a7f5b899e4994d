// Stand-in for the ad maker's scene-ad SDK: its network answer callback (callers also name it net.b, NetCallback, net.ResponseCallback).
package com.obraren.sceneadsdk.net;

public interface RequestCallback<T> {

    void onSuccess(T value);

    void onFail(String message);
}
