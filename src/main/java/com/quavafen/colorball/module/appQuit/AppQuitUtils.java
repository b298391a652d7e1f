/*
 * Times a visit. backToApp stamps the monotonic clock, and leaveApp reports the whole seconds
 * since that stamp as an app_quit event, then clears it.
 */
package com.quavafen.colorball.module.appQuit;

import android.app.Activity;
import android.os.SystemClock;

import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts how long the user stays in the app between coming back and leaving.
 */
public class AppQuitUtils {

    private static long sBackTime;

    public static void backToApp(Activity activity) {
        sBackTime = SystemClock.elapsedRealtime();
    }

    public static void leaveApp(Activity activity) {
        // A value of 0 means there is no open visit. A second leaveApp, or one without a
        // backToApp, reports nothing.
        if (sBackTime == 0) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            // Whole seconds, truncated: 2.9 s is reported as 2.
            data.put("app_duration", (SystemClock.elapsedRealtime() - sBackTime) / 1000);
            StatisticsManager.getIns(activity).doStatistics("app_quit", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cleared even when building the JSON fails.
        sBackTime = 0;
    }
}
