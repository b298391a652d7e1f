/*
 * Enforces the video interval through one timestamp stored under "video_show_time" in the
 * "gamesupport_ab_config" preferences. Callers check isVideoCanShow first and call
 * updateVideoShowTime after showing.
 */
package com.obraren.gamesupport.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 红包视频频控：两次视频至少间隔 VIDEO_INTERVAL
 */
public class AbConfigController {

    private static final long VIDEO_INTERVAL = 30 * 1000;
    private static final AbConfigController INSTANCE = new AbConfigController();
    private SharedPreferences mPreferences;

    /**
     * Rebinds the shared instance's preferences on every call, so getInstance must run before the
     * other methods.
     */
    public static AbConfigController getInstance(Context context) {
        INSTANCE.mPreferences = context.getSharedPreferences("gamesupport_ab_config", Context.MODE_PRIVATE);
        return INSTANCE;
    }

    public boolean isVideoCanShow() {
        // A missing key reads as 0, so the first check passes. For example, stored 1000 ms and now
        // 31000 ms give 30000, exactly the interval, which is allowed.
        return System.currentTimeMillis() - mPreferences.getLong("video_show_time", 0) >= VIDEO_INTERVAL;
    }

    /**
     * apply writes asynchronously, but the in-memory value is updated at once for the next
     * isVideoCanShow.
     */
    public void updateVideoShowTime() {
        mPreferences.edit().putLong("video_show_time", System.currentTimeMillis()).apply();
    }
}
