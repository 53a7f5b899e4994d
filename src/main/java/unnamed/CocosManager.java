/*
 * A singleton, registered with SceneAdSdk as the "cocosHandler" launch handler, that turns launch
 * parameters into a CocosWebViewActivity start. It also records a new CocosSession as current for
 * each start. Session access is synchronized on the instance, and only the newest session counts
 * as current.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obraren.cocossupport.view.CocosWebViewActivity;
import com.obraren.sceneadsdk.core.SceneAdSdk;

import org.cocos2dx.javascript.bridge.CocosBridgeHandle;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Opens the web game page and keeps its session. It handles the SDK launches of type "cocosHandler": a "param" object
 * opens the page with the object's keys as its intent extras (htmlUrl, title, isFullScreen...), the "param" "finish"
 * closes the page the bridge is bound to.
 */
public class CocosManager implements SceneAdSdk.LaunchHandler {

    private static final CocosManager instance = new CocosManager();

    /**
     * Only the newest session is held; a session that closes after a newer one has started leaves
     * this unchanged.
     */
    private CocosSession currentSession;

    private CocosManager() {
    }

    public static CocosManager getInstance() {
        return instance;
    }

    public synchronized CocosSession getCurrentSession() {
        return currentSession;
    }

    synchronized void onSessionClosed(CocosSession session) {
        if (currentSession == session) {
            currentSession = null;
        }
    }

    @Override
    public void launch(Context context, JSONObject launchParams) {
        // An object "param" takes precedence, and the string "finish" closes the page; anything
        // else, including an absent param, does nothing.
        JSONObject param = launchParams.optJSONObject("param");
        if (param != null) {
            startWebGame(context, param);
        } else if ("finish".equals(launchParams.optString("param"))) {
            CocosBridgeCallback page = CocosBridgeHandle.getBridgePage();
            if (page != null && page.getActivity() != null) {
                page.getActivity().finish();
            }
        }
    }

    /** Starts a new session and the page that belongs to it. */
    public CocosSession startWebGame(Context context, JSONObject extras) {
        Intent intent = new Intent(context, CocosWebViewActivity.class);
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = extras.opt(key);
            // Booleans stay booleans so that flags such as isFullScreen can be read with
            // getBooleanExtra. Every other value, numbers and nested objects included, becomes its
            // string form: 1 becomes "1" and JSON null becomes "null".
            if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        }
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        CocosSession session = new CocosSession();
        // The session is recorded before startActivity, so it is already current by the time the
        // page starts.
        synchronized (this) {
            currentSession = session;
        }
        context.startActivity(intent);
        return session;
    }
}
