/*
 * Wraps Toast.makeText; showToast builds a LENGTH_SHORT toast and shows it in one call. The
 * calling thread needs a Looper, normally the main thread.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具：makeText 造出 Toast，showToast 直接显示短提示。
 */
public class ToastUtils {

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static void showToast(Context context, String text) {
        makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
