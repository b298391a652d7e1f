/*
 * Handles logout for the settings screen: logOut sends a request through AccountNetModel. On
 * success it clears the stored token, posts an AccountEvent and notifies the view. On failure it
 * reports a message. After destroy, callbacks are skipped, because the view reference is gone.
 */
package com.quavafen.colorball.module.setting;

import android.content.Context;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import com.quavafen.colorball.application.StepGiftApplication;
import com.quavafen.luckyremove.business.account.AccountDataManager;
import com.quavafen.luckyremove.business.event.AccountEvent;
import com.quavafen.luckyremove.business.net.CommonServerError;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.net.model.AccountNetModel;
import com.quavafen.luckyremove.business.presenter.BasePresenter;

import org.json.JSONObject;

public class SettingPresenter implements BasePresenter {

    private ISettingView uiCallback;
    private AccountNetModel accountNetModel;
    /**
     * Set only by destroy. It guards every use of uiCallback inside network callbacks.
     */
    private boolean mIsDestroy;

    public SettingPresenter(Context context, ISettingView uiCallback) {
        this.uiCallback = uiCallback;
        accountNetModel = new AccountNetModel(context);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        mIsDestroy = true;
        // Dropping the view lets the activity be freed while a request is still running.
        uiCallback = null;
    }

    /**
     * 退出登录
     */
    public void logOut() {
        // The logout request is sent with an empty JSON body.
        JSONObject object = new JSONObject();
        accountNetModel.logout(object, new NetworkResultHelper<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Clearing the token happens even after destroy, so the stored login state still
                // changes if the screen has closed.
                AccountDataManager.setToken(StepGiftApplication.getContext(), "");
                EventBus.getDefault().post(new AccountEvent(4));
                // uiCallback is null once destroyed. Without this check the call would throw.
                if (!mIsDestroy) {
                    uiCallback.logoutSuccess();
                }
            }

            @Override
            public void onFail(CommonServerError error) {
                if (!mIsDestroy) {
                    // An empty or null server message is replaced by a fixed retry message.
                    uiCallback.logoutFail(TextUtils.isEmpty(error.getMsg()) ? "取消绑定失败，请稍后再试" : error.getMsg());
                }
            }
        });
    }
}
