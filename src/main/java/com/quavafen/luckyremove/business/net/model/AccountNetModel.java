/*
 * Thin wrappers that POST a caller's JSON to fixed server paths; each helper's type argument
 * decides what BaseNetModel converts the answer's data into. The caller's data object is not
 * copied: BaseNetModel puts the phead into it.
 */
package com.quavafen.luckyremove.business.net.model;

import android.content.Context;

import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.net.bean.account.RespWithdraw;
import com.quavafen.luckyremove.business.net.bean.account.UserInfo;
import com.quavafen.luckyremove.business.net.bean.account.WithdrawConfig;
import com.quavafen.weather.mine.bean.UserStatusInfoBean;

import org.json.JSONObject;

/**
 * The account's requests: user info, logout, withdraw, and the weather user's switches.
 */
public class AccountNetModel extends BaseNetModel {

    public AccountNetModel(Context context) {
        super(context);
    }

    /**
     * data may be null; BaseNetModel then sends a body holding only the phead.
     */
    public void getUserInfo(JSONObject data, NetworkResultHelper<UserInfo> helper) {
        addRequestSimple("currency-service-api/api/user/getUserInfo", METHOD_POST, data, helper);
    }

    /**
     * An Object helper skips conversion, so it receives the raw data value as org.json parsed it,
     * or null.
     */
    public void logout(JSONObject data, NetworkResultHelper<Object> helper) {
        addRequestSimple("currency-service-api/api/user/logout", METHOD_POST, data, helper);
    }

    public void getWithdrawConfig(JSONObject data, NetworkResultHelper<WithdrawConfig> helper) {
        addRequestSimple("currency-service-api/api/withdraw/getWithdrawConfig", METHOD_POST, data, helper);
    }

    /**
     * data.amount is the signed "amount_timestamp".
     */
    public void withdraw(JSONObject data, NetworkResultHelper<RespWithdraw> helper) {
        // The helper receives the accepted withdraw as RespWithdraw; a non-zero code reaches
        // onFail with the server's message instead.
        addRequestSimple("currency-service-api/api/withdraw/withdraw", METHOD_POST, data, helper);
    }

    public void queryWeatherUser(JSONObject data, NetworkResultHelper<UserStatusInfoBean> helper) {
        addRequestSimple("currency-service-api/api/weatheruser/queryWeatherUser", METHOD_POST, data, helper);
    }

    /**
     * data: status 1 on / 0 off, type 1 warn / 0 notification.
     */
    public void updateUserStatus(JSONObject data, NetworkResultHelper<Object> helper) {
        addRequestSimple("currency-service-api/api/weatheruser/updateUserStatus", METHOD_POST, data, helper);
    }
}
