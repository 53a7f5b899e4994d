/*
 * Called once at application start; its only work is handing the Application to
 * CocosBridgeHandle.init.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import org.cocos2dx.javascript.bridge.CocosBridgeHandle;

/**
 * Start-up of the game side: sets up the game's JS bridge.
 */
public class CocosInitHandle {

    public static void init(Application app) {
        CocosBridgeHandle.init(app);
    }
}
