/*
 * A dialog that shows the protocol text with agree and disagree buttons. Agree stores
 * protocolDialogAgreeKey as true in the default preferences and commits before reporting; disagree
 * only reports. Both buttons dismiss the dialog first and then call the listener, if one is set.
 */
package com.quavafen.colorball.module.dialog.protocol;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.quavafen.colorball.R;
import com.quavafen.luckyremove.business.utils.PreferencesManager;

/**
 * 用户协议与隐私政策弹窗. Agreeing is remembered, so the dialog is not asked again.
 */
public class ProtocolDialog extends Dialog {

    public interface OnProtocolDialogListener {
        void onResult(boolean agree);
    }

    private final String mContent;
    private OnProtocolDialogListener mListener;

    public ProtocolDialog(Context context, String content) {
        super(context);
        mContent = content;
    }

    public void setOnProtocolDialogListener(OnProtocolDialogListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_protocol);
        // The back key and outside taps cannot close it, so only the two buttons end the dialog.
        setCancelable(false);
        // Null or empty content keeps the layout's own text.
        if (!TextUtils.isEmpty(mContent)) {
            ((TextView) findViewById(R.id.tv_protocol_content)).setText(mContent);
        }
        findViewById(R.id.tv_protocol_agree).setOnClickListener(v -> {
            PreferencesManager sp = PreferencesManager.getDefaultSharedPreference(getContext());
            sp.putBoolean("protocolDialogAgreeKey", true);
            // Committed before result(true), so the flag is written before the listener hears of
            // the choice.
            sp.commit();
            result(true);
        });
        findViewById(R.id.tv_protocol_disagree).setOnClickListener(v -> result(false));
    }

    /**
     * Dismisses first, then notifies. Without a listener, the choice is only recorded.
     */
    private void result(boolean agree) {
        dismiss();
        if (mListener != null) {
            mListener.onResult(agree);
        }
    }
}
