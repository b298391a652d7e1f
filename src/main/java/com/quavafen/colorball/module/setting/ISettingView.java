/*
 * Callback for the settings screen's logout: success, or failure with a message.
 */
package com.quavafen.colorball.module.setting;

public interface ISettingView {
    void logoutSuccess();

    void logoutFail(String msg);
}
