/*
 * Adds no behaviour beyond CustomDialog and only forwards the constructor arguments. Its three
 * protected fields start at null, 0 and false until a subclass sets them, as
 * MoneyRewardResultDialog2 does with mCode.
 */
package com.obraren.gamesupport.base.dialog;

import android.content.Context;

import com.obraren.sceneadsdk.view.CustomDialog;

/**
 * 游戏红包弹窗基类：记录业务 code、弹窗类型和是否点了开启
 */
public class CloseWithInteractionAdDialog extends CustomDialog {

    protected String mCode;
    /**
     * 1 红包开启弹窗，2 新手红包结果弹窗
     */
    protected int mDialogType;
    protected boolean isClickOpen;

    public CloseWithInteractionAdDialog(Context context, int theme, int width) {
        super(context, theme, width);
    }
}
