/*
 * Returns the base URLs for tool and API requests, switching hosts when SceneAdSdk is in test
 * mode.
 */
package unnamed;

import com.obraren.sceneadsdk.core.SceneAdSdk;

public class ServerUrls {

    /**
     * The returned base ends with a slash, so callers append paths that start without one.
     */
    public static String getMainUrl() {
        if (SceneAdSdk.isTest()) {
            return "http://test.api-host.example/";
        }
        return "https://tool.api-host.example/";
    }

    public static String getToolUrl() {
        return getMainUrl();
    }


    public static String getApiUrl(){
        if (SceneAdSdk.isTest()) {
            return "http://test.api-host.example/";
        }
        return "https://api-host.example/";
    }
}
