/*
 * Queues runnables on one shared main-looper Handler, either at once or after a delay in
 * milliseconds, so they always run on the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread; post always defers, even when called on the main thread.
 */
public class DelayedRunner {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        HANDLER.postDelayed(runnable, delayMs);
    }
}
