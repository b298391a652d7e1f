package com.obraren.sceneadsdk.log;

import android.util.Log;

/**
 * Stand-in of the scene ad SDK's log: one log line per call.
 */
public class LogUtils {
    private static final String DEFAULT_TAG = "xmscenesdk";

    public static void logd(String tag, String msg) {
        Log.d(tag != null ? tag : DEFAULT_TAG, String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        Log.i(tag != null ? tag : DEFAULT_TAG, String.valueOf(msg));
    }

    public static void logw(String tag, String msg) {
        Log.w(tag != null ? tag : DEFAULT_TAG, String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        Log.e(tag != null ? tag : DEFAULT_TAG, String.valueOf(msg));
    }
}
