/*
 * Mutable holder pairing a dialog kind string with its JSONObject parameters; both start null, so
 * a receiver should check them when a setter was skipped.
 */
package com.quavafen.luckyremove.business.event;

import org.json.JSONObject;

/**
 * 网页要求弹出的弹窗: 类型和它的参数
 */
public class StepDialogEvent {
    private String dialogType;
    private JSONObject data;

    public String getDialogType() {
        return dialogType;
    }

    public void setDialogType(String dialogType) {
        this.dialogType = dialogType;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
