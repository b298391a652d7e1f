package com.youbale.upgradeapp.utils;

import com.youbale.upgradeapp.UpgradeSensorsAnalytics;

/**
 * Stand-in of the youbale upgrade-dialog library (not served).
 */
public class AppUtils {
    public static UpgradeSensorsAnalytics getGradeSensorsAnalytics(String dialogName, String clickName, int upgradeVersion) {
        UpgradeSensorsAnalytics analytics = new UpgradeSensorsAnalytics("upgrade_dialog");
        analytics.getValues().put("dialog_name", dialogName);
        analytics.getValues().put("ck_name", clickName);
        analytics.getValues().put("upgrade_version", upgradeVersion);
        return analytics;
    }
}
