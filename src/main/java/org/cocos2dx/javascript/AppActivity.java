package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The app's game activity on the engine. The game's pop event reaches the listener the app
 * installs; calls into the game go through the engine's script bridge.
 */
public class AppActivity extends Cocos2dxActivity {

    private static AppPopListener sAppPopListener;

    public interface AppPopListener {
        void onAppPop(int gameClassId);
    }

    public static void setsAppPopListener(AppPopListener listener) {
        sAppPopListener = listener;
    }

    /**
     * The game's pop event; the game calls it through the engine's static-method bridge.
     */
    public static void onAppPop(int gameClassId) {
        if (sAppPopListener != null) {
            sAppPopListener.onAppPop(gameClassId);
        }
    }

    /**
     * Asks the game to open its new-user red packet.
     */
    public static void OpenNewBirdRed(boolean value) {
        Cocos2dxJavascriptJavaBridge.evalString("OpenNewBirdRed(" + value + ")");
    }
}
