/*
 * Records when the user leaves and, on return, opens the launch ad route once if they were away
 * long enough.
 */
package com.quavafen.luckyremove.business.utils;

import android.os.SystemClock;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 启动页广告: when the user comes back to the app after SHOW_AD_DT_TIME seconds away, the launch
 * ad screen is shown again. On a sign page the web page asks for it itself (showAdFromSignTab).
 */
public class LaunchAdUtils {
    /** The screen the user came back to is the main screen or the game. */
    public static boolean IS_MAIN;
    /** The app came back from the background and the launch ad was not handled yet. */
    public static boolean IS_RESTART_APP;
    public static boolean IS_SIGN_ACTIVITY;
    public static boolean IS_SIGN_TAB;
    /** Seconds away before the launch ad shows again; 0 shows none. */
    public static int SHOW_AD_DT_TIME;

    /**
     * 0 means no departure recorded or the ad already shown.
     */
    private static long sLeaveTime;

    public static void startCountTime() {
        sLeaveTime = SystemClock.elapsedRealtime();
    }

    public static void showAd() {
        // Sign screens are left to showAdFromSignTab, so showAd does nothing there.
        if (!IS_MAIN || IS_SIGN_ACTIVITY || IS_SIGN_TAB) {
            return;
        }
        showIfAwayLongEnough();
    }

    public static void showAdFromSignTab() {
        if (IS_RESTART_APP) {
            showIfAwayLongEnough();
        }
    }

    private static void showIfAwayLongEnough() {
        // With SHOW_AD_DT_TIME 30 and a stamp at 100000 ms, a return at 125000 is 25000 ms away
        // and shows nothing; at 131000 it shows.
        if (sLeaveTime == 0 || SHOW_AD_DT_TIME <= 0
                || SystemClock.elapsedRealtime() - sLeaveTime < SHOW_AD_DT_TIME * 1000L) {
            return;
        }
        // Clearing the stamp allows one ad per departure, until startCountTime runs again.
        sLeaveTime = 0;
        ARouter.getInstance().build("/launch/LaunchGameAdActivity").navigation();
    }
}
