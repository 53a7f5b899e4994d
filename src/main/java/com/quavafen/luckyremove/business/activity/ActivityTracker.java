/*
 * A process-wide singleton list: register appends and unregister removes the first equal entry.
 * Callers must pair the two calls, or finished activities stay referenced here.
 */
package com.quavafen.luckyremove.business.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities the application registers, in creation order.
 */
public class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }
}
