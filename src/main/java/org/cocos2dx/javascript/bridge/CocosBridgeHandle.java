/*
 * Keeps one shared CocosInterfaceImpl, replaced on every bind and unbind, and runs callNative
 * against it by reflection. Binding, unbinding and reading the target are synchronized on the
 * class, while the reflective call runs outside the lock. Unknown methods, bad payloads and
 * exceptions inside a method are logged and give "" instead of reaching JS.
 */
package org.cocos2dx.javascript.bridge;

import android.app.Application;
import android.text.TextUtils;

import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.log.LogUtils;

import org.cocos2dx.javascript.cocosInterface.CocosInterfaceImpl;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.CocosBridgeCallback;
import unnamed.CocosManager;

/**
 * The game's way into Java: JS calls callNative(method, JSON payload, callback id) (in the engine through
 * jsb.reflection.callStaticMethod, in a web page through CocosWebInterface), which runs the CocosInterfaceImpl method
 * of that name. A return value goes back as the call's result; a method that takes a CocosCompletionHandler answers
 * later through the bound page.
 */
public class CocosBridgeHandle {

    private static final String TAG = "CocosBridgeHandle";

    private static Application application;
    private static CocosBridgeCallback bridgePage;
    /**
     * Non-null after init or the first callNative; while no page is bound, it is built with a null
     * page.
     */
    private static CocosInterfaceImpl cocosInterface;

    /** Called at app start (CocosInitHandle): the bridge answers calls before any page is bound. */
    public static synchronized void init(Application app) {
        application = app;
        // A repeated init keeps the existing instance, so a page bound before it stays bound.
        if (cocosInterface == null) {
            cocosInterface = new CocosInterfaceImpl(null);
        }
        SceneAdSdk.registerLaunchHandler("cocosHandler", CocosManager.getInstance());
    }

    public static Application getApplication() {
        return application;
    }

    /** Makes the page the one the bridge answers through. */
    public static synchronized void bindBridge(CocosBridgeCallback page) {
        // Destroying the old instance clears its weak page reference before the new page takes
        // over.
        if (cocosInterface != null) {
            cocosInterface.destroy();
        }
        bridgePage = page;
        cocosInterface = new CocosInterfaceImpl(page);
    }

    /** Unbinds the page when it is still the bound one. */
    public static synchronized void unbindBridge(CocosBridgeCallback page) {
        // Identity check: an older page that closes after a newer one was bound leaves the newer
        // binding in place.
        if (page != null && page == bridgePage) {
            cocosInterface.destroy();
            bridgePage = null;
            cocosInterface = new CocosInterfaceImpl(null);
        }
    }

    public static synchronized CocosBridgeCallback getBridgePage() {
        return bridgePage;
    }

    /**
     * Runs the bridge method named methodName with the payload (null when empty or not a JSON object).
     *
     * @return the method's return value as text, "" for none
     */
    public static String callNative(String methodName, String json, int callbackId) {
        CocosInterfaceImpl target;
        // If the bridge is rebound during the call, the method still runs on the instance read
        // here.
        synchronized (CocosBridgeHandle.class) {
            if (cocosInterface == null) {
                cocosInterface = new CocosInterfaceImpl(null);
            }
            target = cocosInterface;
        }
        Method method = findMethod(methodName);
        if (method == null) {
            LogUtils.loge(TAG, "no bridge method " + methodName);
            return "";
        }
        JSONObject payload = parse(json);
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        // Arguments are filled by type. Each JSONObject parameter gets the payload, each
        // CocosCompletionHandler gets one built from this callbackId and the target's page, and
        // any other parameter stays null. For example, a method taking (JSONObject,
        // CocosCompletionHandler), called with "{}" and id 7, gets an empty object and a handler
        // that later answers onNativeComplete(7).
        for (int i = 0; i < types.length; i++) {
            if (types[i] == JSONObject.class) {
                args[i] = payload;
            } else if (types[i] == CocosCompletionHandler.class) {
                args[i] = new CocosCompletionHandler(target.getBridgePage(), callbackId);
            }
        }
        try {
            Object result = method.invoke(target, args);
            // A true result gives "true"; a void method yields null and so "".
            return result != null ? String.valueOf(result) : "";
        } catch (IllegalAccessException | InvocationTargetException e) {
            LogUtils.loge(TAG, e instanceof InvocationTargetException ? e.getCause() : e);
            return "";
        }
    }

    /**
     * Takes the first public method, inherited ones included, that has this name and a JSONObject
     * first parameter; overloads of any other shape are never found.
     */
    private static Method findMethod(String methodName) {
        for (Method method : CocosInterfaceImpl.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(methodName) && types.length > 0 && types[0] == JSONObject.class) {
                return method;
            }
        }
        return null;
    }

    private static JSONObject parse(String json) {
        // Null, "" and text that is not a JSON object all give a null payload, which the bridge
        // method then receives.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            LogUtils.loge(TAG, "payload is not a JSON object: " + json);
            return null;
        }
    }
}
