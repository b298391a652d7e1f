/*
 * Static helper that reads the device-wide location switch.
 */
package com.quavafen.weather.business.utils;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

public class LocationUtils {

    /**
     * 手机定位总开关是否打开
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager service counts as switched off instead of causing a
        // NullPointerException.
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }
}
