/*
 * A single instance, created when the class loads and reached through getInstance, turns each
 * game-page lifecycle change into a log line and keeps no state of its own.
 */
package com.obraren.cocossupport;

import com.obraren.sceneadsdk.log.LogUtils;

/**
 * Follows the game pages' lifecycle.
 */
public class CocosGameManager {

    private static final CocosGameManager instance = new CocosGameManager();

    private CocosGameManager() {
    }

    public static CocosGameManager getInstance() {
        return instance;
    }

    /** A game page was resumed or paused. */
    public void onLifecycleChanged() {
        LogUtils.logi("CocosGameManager", "game page lifecycle changed");
    }
}
