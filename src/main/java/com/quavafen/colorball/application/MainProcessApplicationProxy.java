/*
 * Runs the inherited default start-up work, then initialises the ad SDK with the Application.
 */
package com.quavafen.colorball.application;

import android.app.Application;

import com.quavafen.colorball.ad.SceneAdSdkInitHandle;

/**
 * 主进程ApplicationProxy: the default start-up work, then the ad SDK.
 */
public class MainProcessApplicationProxy extends DefaultApplicationProxy {

    public MainProcessApplicationProxy(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        // Called first, so the ad SDK always starts after the inherited set-up has finished.
        super.onCreate();
        SceneAdSdkInitHandle.init(application);
    }
}
