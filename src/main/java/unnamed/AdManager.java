/*
 * Registers itself with the Application and fans each activity callback out to its own listener
 * list. Two kinds of listener share that list: ActivityLifecycleListeners, which are asked for
 * each activity whether they track it, and ClickHandlers, which are added and removed around an
 * ad. Every callback builds its filtered list first and then calls each entry in list order.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.to.tosdk.core.click.ClickHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the application's activity events to the ad parts that follow them: activity listeners
 * (the activities they track) and the click handler of an ad being shown.
 */
public final class AdManager implements Application.ActivityLifecycleCallbacks {
    private static final AdManager INSTANCE = new AdManager();
    /**
     * Copy-on-write, so listeners may register or unregister from inside a callback without
     * disturbing the iteration in progress.
     */
    private final List<Application.ActivityLifecycleCallbacks> listeners = new CopyOnWriteArrayList<>();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Until this runs, no activity event reaches any listener.
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addActivityListener(ActivityLifecycleListener listener) {
        listeners.add(listener);
    }

    public void register(ClickHandler handler) {
        // Stored as a plain callback: unless the handler is also an ActivityLifecycleListener, it
        // hears every activity until it is unregistered.
        listeners.add(handler);
    }

    public void unregister(ClickHandler handler) {
        listeners.remove(handler);
    }

    /**
     * Plain callbacks always pass; an ActivityLifecycleListener passes only when
     * isTrackable(activity) is true. A listener whose isAdActivity returns false for some activity
     * hears none of that activity's events, and one that overrides neither method hears them all.
     */
    private List<Application.ActivityLifecycleCallbacks> listenersFor(Activity activity) {
        List<Application.ActivityLifecycleCallbacks> result = new ArrayList<>();
        for (Application.ActivityLifecycleCallbacks listener : listeners) {
            if (!(listener instanceof ActivityLifecycleListener)
                    || ((ActivityLifecycleListener) listener).isTrackable(activity)) {
                result.add(listener);
            }
        }
        return result;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The list is fixed before the first call, so a listener added during this event first
        // hears the next one, and one removed during it still receives this one.
        for (Application.ActivityLifecycleCallbacks listener : listenersFor(activity)) {
            listener.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (Application.ActivityLifecycleCallbacks listener : listenersFor(activity)) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks listener : listenersFor(activity)) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks listener : listenersFor(activity)) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (Application.ActivityLifecycleCallbacks listener : listenersFor(activity)) {
            listener.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks listener : listenersFor(activity)) {
            listener.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks listener : listenersFor(activity)) {
            listener.onActivityDestroyed(activity);
        }
    }
}
