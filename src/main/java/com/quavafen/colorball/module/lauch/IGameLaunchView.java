/*
 * Callbacks the launch presenter uses to report its results; the activity waits until the upgrade,
 * user-info and protocol callbacks have each arrived.
 */
package com.quavafen.colorball.module.lauch;

import com.quavafen.colorball.module.cocos.bean.UpgradeApp;
import com.quavafen.luckyremove.business.activity.IBaseView;

public interface IGameLaunchView extends IBaseView {
    /**
     * The activity treats a null config or a false flag as no upgrade.
     */
    void onUpgradeApp(UpgradeApp upgradeApp);

    /**
     * 升级弹窗关闭，或者无需显示升级弹窗
     */
    void onUpgradeDialogDismiss();

    /**
     * 请求appInfo，更新IMEI成功
     */
    void onGetInfoSuccess();

    /**
     * 协议配置结果
     * @param isShow 是否显示协议弹窗
     * @param content 协议内容
     */
    void onProtocolDialogShow(boolean isShow, String content);

    /**
     * 关闭页面
     */
    void finishActivity();
}
