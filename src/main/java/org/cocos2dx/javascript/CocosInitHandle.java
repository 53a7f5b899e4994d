package org.cocos2dx.javascript;

import android.app.Application;

/**
 * Start-up of the game side: keeps the application for the game's Java side.
 */
public class CocosInitHandle {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
