package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import com.obraren.sceneadsdk.log.LogUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in of the scene ad SDK's statistics: records nothing but a log line.
 */
public class StatisticsManager {

    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getIns(Context context) {
        return INSTANCE;
    }

    public void doStatistics(String event, Map<String, ?> values) {
        LogUtils.logi("StatisticsManager", event + " " + values);
    }

    public void doStatistics(String event, JSONObject values) {
        LogUtils.logi("StatisticsManager", event + " " + values);
    }
}
