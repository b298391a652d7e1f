/*
 * Callbacks that MinePresenter invokes to push profile, withdrawal config and withdrawal outcomes
 * to the screen.
 */
package com.quavafen.weather.mine.view;

import com.quavafen.luckyremove.business.activity.IBaseView;
import com.quavafen.luckyremove.business.net.bean.account.UserInfo;
import com.quavafen.luckyremove.business.net.bean.account.WithdrawConfig;

public interface IMineView extends IBaseView {
    void updateUserInfo(UserInfo data);

    void updateWithdrawConfig(WithdrawConfig data);

    void commonNetworkFail(String info);

    void balanceNotEnough(String title, String msg);

    void withdrawFail(String title, String msg);

    /**
     * withdrawCash is the requested amount; surplusMoney is 0 when the server gives only a daily
     * limit.
     */
    void withdrawExceedLimit(float withdrawCash, int surplusMoney, int everydayLimit);
}
