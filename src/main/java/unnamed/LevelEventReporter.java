/*
 * Adds the player's two game-level values to an analytics event and sends it, using one
 * process-wide instance. The field names for those values depend on the numeric range of the SDK
 * product id. Both overloads, one for a JSONObject and one for a Map, apply the same mapping and
 * write into the caller's object before passing it to Analytics.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.core.SceneAdSdk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关卡事件上报
 */
public class LevelEventReporter {
    /**
     * This is built lazily with double-checked locking; volatile makes the published instance
     * visible to other threads.
     */
    private static volatile LevelEventReporter instance;

    private Context context;

    /**
     * Only the application context is kept. The context passed on later getInstance calls is
     * ignored once the instance exists.
     */
    private LevelEventReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LevelEventReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (LevelEventReporter.class) {
                if (instance == null) {
                    instance = new LevelEventReporter(context);
                }
            }
        }
        return instance;
    }

    public void reportEvent(String eventName, JSONObject params) {
        if (TextUtils.isEmpty(eventName) || params == null) {
            return;
        }

        // 各个游戏关卡字段区分
        String virusLevelField = "current_level";
        String ballLevelField = "current_ball_level";
        // The product id must be numeric. A null or non-numeric id throws NumberFormatException
        // here before anything is tracked.
        int prdId = Integer.valueOf(SceneAdSdk.getPrdid());
        // For example, prdid 18525 uses cur_score and highest_number, 18805 uses current_level and
        // current_pass_level, and 18700 keeps the defaults.
        if (prdId >= 18520 && prdId < 18530) {
            virusLevelField = "cur_score";
            ballLevelField = "highest_number";
        } else if (prdId >=18800 && prdId < 18810) {
            virusLevelField = "current_level";
            ballLevelField = "current_pass_level";
        }

        try {
            params.put(virusLevelField, UserPropertyApi.getInstance(context).getVirusProperty());
            params.put(ballLevelField, UserPropertyApi.getInstance(context).getBallProperty());

        } catch (JSONException e) {

            // A failed put is only printed. The event is still tracked with whatever fields did
            // get added.
            e.printStackTrace();
        }
        Analytics.getInstance(context).trackEvent(eventName, params);
    }

    public void reportEvent(String eventName, Map<String, Object> params) {
        if (TextUtils.isEmpty(eventName) || params == null) {
            return;
        }

        // 各个游戏关卡字段区分
        String virusLevelField = "current_level";
        String ballLevelField = "current_ball_level";
        int prdId = Integer.valueOf(SceneAdSdk.getPrdid());
        if (prdId >= 18520 && prdId < 18530) {
            virusLevelField = "cur_score";
            ballLevelField = "highest_number";
        } else if (prdId >=18800 && prdId < 18810) {
            virusLevelField = "current_level";
            ballLevelField = "current_pass_level";
        }

        // This overload has no try block. It writes into the caller's map, so the added keys
        // remain in that map after the call.
        params.put(virusLevelField, UserPropertyApi.getInstance(context).getVirusProperty());
        params.put(ballLevelField, UserPropertyApi.getInstance(context).getBallProperty());
        Analytics.getInstance(context).trackEvent(eventName, params);
    }
}
