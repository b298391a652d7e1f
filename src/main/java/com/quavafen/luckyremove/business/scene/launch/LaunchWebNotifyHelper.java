/*
 * Stores the last reported mount flag in a static field for the process's lifetime and logs each
 * report.
 */
package com.quavafen.luckyremove.business.scene.launch;

import android.util.Log;

/**
 * 记录签到页网页已加载完成
 */
public class LaunchWebNotifyHelper {

    private static boolean sWebDidMount;

    public static void notifyWebAfterWebDidMount(boolean didMount) {
        sWebDidMount = didMount;
        Log.i("LaunchWebNotifyHelper", "web did mount " + didMount);
    }
}
