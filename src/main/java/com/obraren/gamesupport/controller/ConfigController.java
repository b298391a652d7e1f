/*
 * Fetches one server configuration value by key. getCountdownConfig posts {"key": key} to the
 * redpacket/config endpoint and hands the parsed CountdownConfigBean to the listener. It borrows
 * CommonRedpackController's API prefix, param builder and Helper.
 */
package com.obraren.gamesupport.controller;

import android.content.Context;

import com.obraren.gamesupport.data.CountdownConfigBean;
import com.obraren.sceneadsdk.net.ICommonRequestListener;
import com.quavafen.luckyremove.business.net.model.BaseNetModel;

/**
 * 服务器配置
 */
public class ConfigController extends BaseNetModel {

    private static volatile ConfigController sIns;

    private ConfigController(Context context) {
        super(context);
    }

    /**
     * Same double-checked lazy singleton as CommonRedpackController; only the first context is
     * used.
     */
    public static ConfigController getInstance(Context context) {
        if (sIns == null) {
            synchronized (ConfigController.class) {
                if (sIns == null) {
                    sIns = new ConfigController(context);
                }
            }
        }
        return sIns;
    }

    /**
     * 按 key 取配置，"5" 为红包关闭按钮倒计时
     */
    public void getCountdownConfig(String key, ICommonRequestListener<CountdownConfigBean> listener) {
        // For key "5" the body is {"key":"5"} at currency-service-api/api/redpacket/config.
        addRequestSimple(CommonRedpackController.API + "redpacket/config", METHOD_POST,
                CommonRedpackController.param("key", key), new CommonRedpackController.Helper<CountdownConfigBean>(listener) {});
    }
}
