/*
 * Shows at most one toast at a time by cancelling the previous one before showing the next.
 */
package com.quavafen.luckyremove.base.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Toast sToast;

    /**
     * Shows the text, replacing the toast shown before.
     */
    public static void showSingleToast(Context context, String text) {
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context keeps the static Toast from holding on to an Activity.
        sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
