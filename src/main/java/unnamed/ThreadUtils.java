/*
 * Runs slow work one task at a time, in submission order, on a single daemon thread that does not
 * keep the process alive. UI work goes to the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for slow work and the main thread's handler for UI work.
 */
public class ThreadUtils {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ThreadUtils-background");
        thread.setDaemon(true);
        return thread;
    });

    public static void runInBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        // Runs inline on the main thread, so the work is finished before the call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    /**
     * Unlike the one-argument form, this always posts, even from the main thread.
     */
    public static void runOnUiThread(Runnable runnable, long delayMs) {
        UI_HANDLER.postDelayed(runnable, delayMs);
    }
}
