/*
 * Issues the main screen's requests to the common service. Each method posts to one fixed path
 * through BaseNetModel.addRequest and passes the JSON response or the error to the caller's
 * listeners. The calls share no state, so any order works. Results come back only through the
 * listeners.
 */
package com.quavafen.colorball.module.main.model;

import android.content.Context;

import com.android.volley.Response;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.net.bean.SensorsDistinctId;
import com.quavafen.luckyremove.business.net.model.BaseNetModel;

import org.json.JSONException;
import org.json.JSONObject;

public class MainModel extends BaseNetModel {

    public MainModel(Context context) {
        super(context);
    }

    /**
     * 隐私协议配置
     */
    public void reqProtocolConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        addRequest("currency-service-api/api/common/protocolConfig", METHOD_POST, null, listener, errorListener);
    }

    /**
     * 升级信息; the server compares the phead's versionCode.
     */
    public void getUpgradeAppUrl(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        addRequest("currency-service-api/api/common/upgrade", METHOD_POST, null, listener, errorListener);
    }

    /**
     * 忽略此版本
     */
    public void ignoreUpgradeApp(int upgradeVersion, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject data = new JSONObject();
        try {
            // JSONObject.put with a fixed key and an int cannot fail here, so the empty catch
            // loses nothing.
            data.put("version", upgradeVersion);
        } catch (JSONException ignored) {
        }
        addRequest("currency-service-api/api/common/ignoreVersion", METHOD_POST, data, listener, errorListener);
    }

    /**
     * 底部tab
     */
    public void getBottomTabList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws JSONException {
        // This method builds its body inline, so the JSONException that put can throw is declared
        // on the method rather than caught.
        addRequest("currency-service-api/api/common/bottomTabs", METHOD_POST, new JSONObject().put("type", 1), listener, errorListener);
    }

    /**
     * 激活渠道
     */
    public void getActivityChannel(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        addRequest("currency-service-api/api/common/activityChannel", METHOD_POST, null, listener, errorListener);
    }

    /**
     * 启动页广告展示间隔
     */
    public void getLaunchAdShowDtTime(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        addRequest("currency-service-api/api/common/launchAdInterval", METHOD_POST, null, listener, errorListener);
    }

    /**
     * 神策distinctId
     */
    public void getDistinctId(NetworkResultHelper<SensorsDistinctId> helper) {
        // Uses addRequestSimple with a helper typed to SensorsDistinctId instead of a listener
        // pair; the helper receives the result.
        addRequestSimple("currency-service-api/api/common/distinctId", METHOD_POST, null, helper);
    }
}
