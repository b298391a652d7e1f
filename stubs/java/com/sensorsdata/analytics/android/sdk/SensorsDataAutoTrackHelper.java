package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.view.View;

/**
 * The Sensors SDK's older name of its auto-track helper (the served 6.x SDK has it in
 * com.sensorsdata.analytics.android.autotrack.aop), handed on to it; called members only.
 */
public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
