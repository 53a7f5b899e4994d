/*
 * Holds one debug flag that selects both the debug behaviour and the test server. The product id
 * is read straight from ChannelConfig.CHANNEL, so it is null until the channel is set.
 */
package unnamed;

/**
 * Build flags set at start-up from AppConfig.
 */
public class BuildUtils {

    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Debug builds talk to the test server, release builds to the production server.
     */
    public static boolean isTestServer() {
        return debug;
    }

    /**
     * The product id the ad SDK and the server know this app by: the build's channel id.
     */
    public static String getProductId() {
        return ChannelConfig.CHANNEL;
    }
}
