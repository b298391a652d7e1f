/*
 * Opens the system app-details screen for this package, so the user can change its permissions
 * there.
 */
package com.quavafen.weather.business.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingPage {

    /**
     * 打开本应用的系统设置页 (to grant a permission), for a result
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // The outcome comes back to the activity's onActivityResult under the given requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}
