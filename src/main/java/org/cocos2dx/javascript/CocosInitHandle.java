package org.cocos2dx.javascript;

import android.app.Application;

import org.cocos2dx.javascript.bridge.CocosBridgeHandle;

/**
 * Start-up of the game side: keeps the application for the game's Java side and sets up the game's JS bridge.
 */
public class CocosInitHandle {

    private static Application application;

    public static void init(Application app) {
        application = app;
        CocosBridgeHandle.init(app);
    }
}
