package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in of the Umeng analytics SDK (see UMConfigure): page time is not recorded.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
