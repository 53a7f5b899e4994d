/*
 * Takes the application and a flag telling whether start-up already ran.
 */
package unnamed;

import android.app.Application;

/**
 * What the process start knows: the application and whether start-up already ran. Nothing in the
 * app reads it, so nothing is kept.
 */
public class StartupConfig {

    public static void init(Application app, boolean alreadyInitialized) {
    }
}
