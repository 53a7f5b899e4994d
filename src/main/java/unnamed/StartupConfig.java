package unnamed;

import android.app.Application;

/**
 * What the process start knows: the application and whether start-up already ran.
 */
public class StartupConfig {

    private static Application application;
    private static boolean initialized;

    public static void init(Application app, boolean alreadyInitialized) {
        application = app;
        initialized = alreadyInitialized;
    }
}
