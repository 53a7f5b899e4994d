/*
 * A process-wide singleton whose init and setAdParamsBuilder take their arguments and do nothing
 * with them, so calling them in any order has no effect.
 */
package com.quavafen.weather;

import android.app.Application;

import com.obraren.sceneadsdk.core.SceneAdParams;

/**
 * The weather module: started with the application and given its own ad SDK parameters. The app
 * shows no weather, so nothing is kept.
 */
public class WeatherManager {

    private static final WeatherManager INSTANCE = new WeatherManager();

    public static WeatherManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }

    public void setAdParamsBuilder(SceneAdParams.a builder) {
    }
}
