/*
 * Drives an app start under Robolectric as a device would. registerRoutes fills ARouter's tables
 * by reflection. launchScreen then builds the manifest's launcher activity, advances the main
 * looper one second so its splash can move on, and builds whichever activity it started. launch
 * returns that activity, and launchScreen returns its controller for tests that pause or resume
 * it. await polls the main looper for up to 10 s.
 */
package com.quavafen.luckyremove;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app as a phone does: the manifest's launcher, then the screen it opens. */
public final class AppStart {

    /**
     * Registers the route tables as the arouter-register build plugin would (the JVM has no dex for ARouter to scan),
     * and points ARouter at this test's application: it keeps the one of its first init.
     */
    public static void registerRoutes() throws Exception {
        // The field is static, so the reflective get and set take null as their target.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        // Each module brings a root table and a providers table named ARouter$$Root$$<module> and
        // ARouter$$Providers$$<module>; a module not listed here has no routes in tests.
        for (String module : new String[]{"arouterapi", "app"}) {
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$" + module);
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$" + module);
        }
        // Called only after both modules are registered, the same order ARouter's own init
        // follows.
        Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }

    /** Launches the manifest's launcher, lets its splash pass and creates the screen it opens. */
    public static Activity launch() throws Exception {
        return launchScreen().get();
    }

    /** As launch(), giving the opened screen's controller. */
    public static ActivityController<? extends Activity> launchScreen() throws Exception {
        registerRoutes();
        Application app = RuntimeEnvironment.getApplication();
        // Null if the manifest declares no launcher, which fails on the next line with a
        // NullPointerException.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        // Only posts due within this second run; a splash that waits longer starts nothing, and
        // next is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The launcher was built directly, not started, so the first queued start is the screen it
        // opened.
        Intent next = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
    }

    /** Runs the main looper until done holds (answers of the server arrive there), at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // Checked before each idle, so a condition that is already true returns at once.
            assertTrue("no answer in time", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            // A real sleep, unlike SystemClock's, gives other threads wall-clock time to answer.
            Thread.sleep(5);
        }
    }
}
