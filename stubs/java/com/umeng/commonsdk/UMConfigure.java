package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in of the Umeng analytics SDK (the served com.umeng.umsdk:common fails bytecode
 * verification under Robolectric): records nothing but a log line.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * The flag is ignored here, whereas Umeng's setLogEnabled turns the SDK's debug logging on or
     * off.
     */
    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init channel " + channel);
    }
}
