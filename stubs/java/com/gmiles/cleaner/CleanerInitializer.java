// Stand-in for the maker's cleaner library start-up: nothing to start here.
package com.gmiles.cleaner;

import android.app.Application;

public class CleanerInitializer {

    public static void init(Application application) {
    }
}
