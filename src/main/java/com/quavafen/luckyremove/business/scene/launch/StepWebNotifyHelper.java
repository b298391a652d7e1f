/*
 * Keeps only the last reported flag in a static field and logs each report.
 */
package com.quavafen.luckyremove.business.scene.launch;

import android.util.Log;

/**
 * 记录网页询问过是否支持计步
 */
public class StepWebNotifyHelper {

    private static boolean sByWeb;

    public static void notifyWebAfterByWeb(boolean byWeb) {
        sByWeb = byWeb;
        Log.i("StepWebNotifyHelper", "asked by web " + byWeb);
    }
}
