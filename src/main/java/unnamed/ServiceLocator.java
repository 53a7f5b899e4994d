/*
 * Provides one eagerly created instance per process, holding one Registry for its whole life;
 * callers reach it through getInstance().getRegistry().
 */
package unnamed;

import android.app.Application;

/**
 * The app's service registry; the main process sets it up after start-up.
 */
public class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();
    private final Registry registry = new Registry();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public Registry getRegistry() {
        return registry;
    }

    public static class Registry {

        public void init(Application application) {
        }
    }
}
