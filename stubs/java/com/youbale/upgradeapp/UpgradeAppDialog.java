package com.youbale.upgradeapp;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.quavafen.colorball.R;

import java.util.List;

/**
 * Stand-in of the youbale upgrade-dialog library (not served): the optional upgrade dialog with
 * the new version and its notes, "upgrade now", "not now" and "ignore this version".
 */
public class UpgradeAppDialog extends DialogFragment {

    public interface OnUpgradeAppDialogListener {
        void onTemporaryNoUpgrade(boolean ignoreUpgrade, int upgradeVersion);

        void onUpgrade(int upgradeVersion);

        void onDismissDialog(boolean ignoreUpgrade, int upgradeVersion);
    }

    String url;
    String version;
    int versionCode;
    List<String> docList;
    OnUpgradeAppDialogListener listener;
    private CheckBox mIgnore;

    public static UpgradeAppDialog newInstance(String url, String version, int versionCode, List<String> docList,
                                   OnUpgradeAppDialogListener listener) {
        UpgradeAppDialog dialog = new UpgradeAppDialog();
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
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.dialog_upgrade_app);
        bind(dialog, version, docList);
        mIgnore = dialog.findViewById(R.id.cb_upgrade_ignore);
        mIgnore.setVisibility(View.VISIBLE);
        TextView later = dialog.findViewById(R.id.tv_upgrade_later);
        later.setVisibility(View.VISIBLE);
        later.setOnClickListener(v -> {
            listener.onTemporaryNoUpgrade(mIgnore.isChecked(), versionCode);
            dismiss();
        });
        dialog.findViewById(R.id.tv_upgrade_now).setOnClickListener(v -> {
            listener.onUpgrade(versionCode);
            download(this, url);
            dismiss();
        });
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        listener.onDismissDialog(mIgnore != null && mIgnore.isChecked(), versionCode);
    }

    static void bind(Dialog dialog, String version, List<String> docList) {
        ((TextView) dialog.findViewById(R.id.tv_upgrade_version)).setText("发现新版本 V" + version);
        StringBuilder notes = new StringBuilder();
        if (docList != null) {
            for (String doc : docList) {
                notes.append(doc).append('\n');
            }
        }
        ((TextView) dialog.findViewById(R.id.tv_upgrade_notes)).setText(notes.toString().trim());
    }

    /**
     * The new APK is fetched by the system's browser or download handler.
     */
    static void download(DialogFragment fragment, String url) {
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException ignored) {
        }
    }
}
