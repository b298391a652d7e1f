package com.quavafen.luckyremove.business.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * Reads the device's ANDROID_ID setting; since Android 8 the value differs per app signing key and
 * user.
 */
public class StepDeviceUtils {

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
