/*
 * Saves the distinct id into the cache_private preferences under a fixed key, committing
 * synchronously on the calling thread.
 */
package com.quavafen.luckyremove.business.sensorsAnalytics;

import android.content.Context;

import com.quavafen.luckyremove.business.utils.PreferencesManager;

/**
 * The Sensors distinct id the server gave this user.
 */
public class SensorsModel {

    private static final String KEY_DISTINCT_ID = "sensors_distinct_id";

    public static void setDistinctId(Context context, String distinctId) {
        PreferencesManager sp = PreferencesManager.getCachePrivatePreference(context);
        sp.putString(KEY_DISTINCT_ID, distinctId);
        // commit writes to disk before returning, unlike apply.
        sp.commit();
    }
}
