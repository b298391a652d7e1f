/*
 * Converts dp to pixels with a cached display density.
 */
package com.quavafen.luckyremove.base.utils;

import android.content.Context;
import android.content.res.Resources;

public class DrawUtils {

    private static float sDensity = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Takes the density of the app's resources (it may differ from the system's).
     */
    public static void resetIfCache(Context context) {
        // Until this runs, conversions use the system density read when the class loaded.
        sDensity = context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(float dip) {
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28
        // pixels.
        return (int) (dip * sDensity + 0.5f);
    }
}
