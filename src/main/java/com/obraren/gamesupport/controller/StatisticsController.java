/*
 * Forwards game red packet events and their values to the SDK's StatisticsManager.
 */
package com.obraren.gamesupport.controller;

import android.content.Context;

import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.Map;

/**
 * 游戏红包埋点，交给 SDK 的统计
 */
public class StatisticsController {

    private static final StatisticsController INSTANCE = new StatisticsController();
    private Context mContext;

    public static StatisticsController getInstance(Context context) {
        // Stores the application context rather than the caller's, replacing it on each call.
        // track needs getInstance to have run first.
        INSTANCE.mContext = context.getApplicationContext();
        return INSTANCE;
    }

    public void track(String event, Map<String, Object> values) {
        StatisticsManager.getIns(mContext).doStatistics(event, values);
    }
}
