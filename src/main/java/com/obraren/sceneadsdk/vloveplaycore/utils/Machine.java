/*
 * Device details for vloveplay: getIMSI delegates to the adtalk Machine, and getMac reads the
 * Wi-Fi MAC address. getMac returns an empty string instead of null.
 */
package com.obraren.sceneadsdk.vloveplaycore.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * 设备信息
 */
public class Machine {

    public static String getIMSI(Context context) {
        return com.obraren.sceneadsdk.adtalkcore.utils.Machine.getIMSI(context);
    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        // The application context is used to obtain the Wi-Fi service.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = wifi.getConnectionInfo().getMacAddress();
        return mac != null ? mac : "";
    }
}
