package com.youbale.upgradeapp.utils;

import androidx.fragment.app.FragmentManager;

import com.youbale.upgradeapp.ForceUpgradeAppDialog;
import com.youbale.upgradeapp.UpgradeAppDialog;

import java.util.List;

/**
 * Stand-in of the youbale upgrade-dialog library (not served): shows the two upgrade dialogs.
 */
public class UpgradeAppDialogUtils {

    public void showUpgradeAppDialog(FragmentManager fm, String url, String version, int versionCode,
                                     List<String> docList, UpgradeAppDialog.OnUpgradeAppDialogListener listener) {
        UpgradeAppDialog.newInstance(url, version, versionCode, docList, listener).show(fm, "UpgradeAppDialog");
    }

    public void showForceUpgradeAppDialog(FragmentManager fm, String url, String version, int versionCode,
                                          List<String> docList, ForceUpgradeAppDialog.OnUpgradeAppDialogListener listener) {
        ForceUpgradeAppDialog.newInstance(url, version, versionCode, docList, listener).show(fm, "ForceUpgradeAppDialog");
    }
}
