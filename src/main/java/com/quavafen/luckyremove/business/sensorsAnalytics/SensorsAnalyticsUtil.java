/*
 * Starts the Sensors Analytics SDK and records events through it; initSensorData must run before
 * the other methods, which use the SDK's shared instance.
 */
package com.quavafen.luckyremove.business.sensorsAnalytics;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策埋点
 */
public class SensorsAnalyticsUtil {

    /**
     * No data receiver is configured for this build, so events stay on the device.
     */
    private static final String SA_SERVER_URL = "";

    public static void initSensorData(Application application, boolean isDebug) {
        SAConfigOptions options = new SAConfigOptions(SA_SERVER_URL);
        // Debug builds turn on the SDK's own logging.
        options.enableLog(isDebug);
        SensorsDataAPI.startWithConfigOptions(application, options);
    }

    public static void trackEvent(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    public static void trackAPPClicked(String page, String clickName) {
        JSONObject properties = new JSONObject();
        try {
            // Every click is one "all_click" event; the page and button names tell clicks apart.
            properties.put("ck_page", page);
            properties.put("ck_name", clickName);
        } catch (JSONException ignored) {
        }
        trackEvent("all_click", properties);
    }

    public static void setActivityChannel(String activityChannel) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("activity_channel", activityChannel);
        } catch (JSONException ignored) {
        }
        // Registered as a super property, so every event tracked afterwards carries
        // activity_channel until it is replaced.
        SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
    }
}
