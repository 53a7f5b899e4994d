/*
 * Puts a file-writing step in front of whatever default uncaught-exception handler was installed
 * when init ran. Each crash writes a log under the cache directory, then goes on to that earlier
 * handler, if there was one.
 */
package com.quavafen.luckyremove.business.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The crash log: an uncaught exception is written to cache/crash/ before the previous handler
 * (Bugly's, the system's) gets it.
 */
public class CrashReportInitializer {

    public void init(Context context) {
        File crashDir = new File(context.getCacheDir(), "crash");
        // Captured before the replacement, so the earlier handler still receives the crash.
        // Calling init twice chains a second writer, and each crash is then written twice.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            writeCrashLog(crashDir, thread, throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    private static void writeCrashLog(File crashDir, Thread thread, Throwable throwable) {
        // mkdirs runs at crash time and its result is ignored. If the directory cannot be made,
        // FileWriter throws, and only the log line below records it.
        crashDir.mkdirs();
        // Files are named crash_<millis>.log, so two crashes in the same millisecond write the
        // same file.
        File logFile = new File(crashDir, "crash_" + System.currentTimeMillis() + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(logFile))) {
            writer.println("thread: " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (IOException e) {
            Log.e("CrashReportInitializer", "crash log not written", e);
        }
    }
}
