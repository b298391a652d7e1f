package com.obraren.sceneadsdk.util.graphics;

import android.content.res.Resources;

/**
 * Stand-in of the scene ad SDK's pixel helper.
 */
public class PxUtils {

    public static int dip2px(float dipValue) {
        return (int) (dipValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
