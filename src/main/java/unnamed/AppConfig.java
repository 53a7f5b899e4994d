/*
 * Compile-time constants behind two getters; nothing changes them at run time.
 */
package unnamed;

/**
 * The ad settings: no auto-activation of a bound ad's view, and the ad's activity finished once
 * its app is installed.
 */
public final class AppConfig {
    private static final boolean AUTO_ACTIVATE = false;
    private static final boolean FINISH_AD_ACTIVITY = true;

    private AppConfig() {
    }

    public static boolean isAutoActivateEnabled() {
        return AUTO_ACTIVATE;
    }

    public static boolean shouldFinishAdActivity() {
        return FINISH_AD_ACTIVITY;
    }
}
