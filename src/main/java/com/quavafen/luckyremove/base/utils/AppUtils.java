/*
 * Two helpers: finding this process's name among the running app processes, and starting an app's
 * launcher activity.
 */
package com.quavafen.luckyremove.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

public class AppUtils {

    public static String getCurProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Returns null when the service or the process list is unavailable, or when no entry
        // matches this pid.
        return null;
    }

    /**
     * Brings the app to the front as its launcher icon would.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a non-Activity context start the activity; a package with no launcher
            // entry is skipped silently.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
