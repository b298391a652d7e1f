package com.obraren.sceneadsdk.launch.strategy;

import android.content.Context;

/**
 * Stand-in of the scene ad SDK: one handler of the launch protocol; true when it consumed the JSON.
 */
public abstract class BaseLaunchHandle {

    public abstract boolean doLaunchSelf(Context context, String protocol);
}
