/*
 * Process-wide holder for the Application and an ad-parameters builder, filled through the setters
 * and read through the getters. getInstance creates the single instance on its first call. Both
 * fields stay null until their setters run.
 */
package com.quavafen.weather;

import android.app.Application;

import com.obraren.sceneadsdk.core.SceneAdParams;

public class WeatherApplicationProxy {

    private static WeatherApplicationProxy sInstance;
    private Application mApplication;
    private SceneAdParams.SceneAdParamsBuilder mAdParamsBuilder;

    public static WeatherApplicationProxy getInstance() {
        if (sInstance == null) {
            sInstance = new WeatherApplicationProxy();
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private WeatherApplicationProxy() {
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setApplication(Application application) {
        mApplication = application;
    }

    public SceneAdParams.SceneAdParamsBuilder getAdParamsBuilder() {
        return mAdParamsBuilder;
    }

    public void setAdParamsBuilder(SceneAdParams.SceneAdParamsBuilder builder) {
        mAdParamsBuilder = builder;
    }
}
