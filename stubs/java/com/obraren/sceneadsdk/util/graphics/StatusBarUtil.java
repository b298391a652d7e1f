package com.obraren.sceneadsdk.util.graphics;

import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in of the scene ad SDK's status bar helper: lets a dialog's window draw under the status bar.
 */
public class StatusBarUtil {

    public static void translateDialog(Window window) {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
