/*
 * Compares the current looper with the main one and either runs the task inline or posts it. Each
 * call from another thread builds a new main-looper Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread: at once when called there, else posted to it.
 */
public class UiThreadRunner {

    public static void run(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
