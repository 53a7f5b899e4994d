package com.quavafen.weather;

import android.app.Application;

import com.obraren.sceneadsdk.core.SceneAdParams;

/**
 * The weather module: started with the application and given its own ad SDK parameters.
 */
public class WeatherManager {

    private static final WeatherManager INSTANCE = new WeatherManager();
    private Application application;
    private SceneAdParams adParams;

    public static WeatherManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void setAdParamsBuilder(SceneAdParams.a builder) {
        adParams = builder.a();
    }
}
