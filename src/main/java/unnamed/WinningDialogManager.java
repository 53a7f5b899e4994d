/*
 * Runs the winning dialog's doubling request from one process-wide instance and reports its
 * progress as WinningDoubleEvent posts on EventBus. The request itself goes through a
 * SignInDoubleNetController that the instance creates once with the application context.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 中奖弹框翻倍请求
 */
public class WinningDialogManager {

    // 上次请求
    private long lastRequestTime;

    private int requestCount;
    private int requestLimit;

    private static final int REQUEST_INTERVAL_MS = 10 * 60 * 1000;

    private static volatile WinningDialogManager instance;

    /**
     * This is created in the constructor and shared by every requestDouble call on the singleton.
     */
    private final SignInDoubleNetController netController;
    private Context context;

    private WinningDialogManager(Context context) {

        this.context = context.getApplicationContext();
        netController = new SignInDoubleNetController(this.context);
    }

    public static WinningDialogManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WinningDialogManager.class) {
                if (instance == null) {
                    instance = new WinningDialogManager(context);
                }
            }
        }
        return instance;
    }

    public void requestDouble(String amount) {
        // START is posted before the request is handed to the controller, ahead of any result
        // event.
        EventBus.getDefault().post(new WinningDoubleEvent(WinningDoubleEvent.STATUS_START));
        netController.requestDoubleSign(amount, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The response body is not read. SUCCESS always carries null data, so subscribers
                // learn only that the call succeeded.
                EventBus.getDefault().post(new WinningDoubleEvent(WinningDoubleEvent.STATUS_SUCCESS, null));

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The Volley error is not forwarded. Subscribers see only the ERROR code.
                EventBus.getDefault().post(new WinningDoubleEvent(WinningDoubleEvent.STATUS_ERROR));
            }
        });
    }

}
