/*
 * Offers an init entry point taking the application, and a Callback through which page navigation,
 * clicks and events are routed.
 */
package unnamed;

import android.app.Application;

/**
 * The ad SDK's page module on the debug path: its callback routes the SDK's page requests.
 */
public class SceneAdModule {

    public static void init(Application app) {
    }

    public interface Callback {

        void navigate(String path);

        void onClick(String name, String eventId);

        void onEvent(String name, String eventId);
    }
}
