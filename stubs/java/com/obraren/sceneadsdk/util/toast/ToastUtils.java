package com.obraren.sceneadsdk.util.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in of the scene ad SDK's toast helper: the platform's Toast.
 */
public class ToastUtils {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
