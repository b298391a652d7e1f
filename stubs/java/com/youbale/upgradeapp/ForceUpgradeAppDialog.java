package com.youbale.upgradeapp;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.quavafen.colorball.R;

import java.util.List;

/**
 * Stand-in of the youbale upgrade-dialog library (not served): the forced upgrade dialog; it can't
 * be closed, only "upgrade now".
 */
public class ForceUpgradeAppDialog extends DialogFragment {

    public interface OnUpgradeAppDialogListener {
        void onUpgrade(int upgradeVersion);

        void onDismissDialog(int upgradeVersion);
    }

    String url;
    String version;
    int versionCode;
    List<String> docList;
    OnUpgradeAppDialogListener listener;

    public static ForceUpgradeAppDialog newInstance(String url, String version, int versionCode, List<String> docList,
                                   OnUpgradeAppDialogListener listener) {
        ForceUpgradeAppDialog dialog = new ForceUpgradeAppDialog();
        dialog.url = url;
        dialog.version = version;
        dialog.versionCode = versionCode;
        dialog.docList = docList;
        dialog.listener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.dialog_upgrade_app);
        UpgradeAppDialog.bind(dialog, version, docList);
        dialog.findViewById(R.id.tv_upgrade_now).setOnClickListener(v -> {
            listener.onUpgrade(versionCode);
            UpgradeAppDialog.download(this, url);
        });
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        listener.onDismissDialog(versionCode);
    }
}
