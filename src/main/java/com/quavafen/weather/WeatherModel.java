/*
 * Issues the two weather requests as POST calls through the inherited addRequestSimple, passing
 * the caller's JSON body and result helper on unchanged; each method only chooses the endpoint
 * path.
 */
package com.quavafen.weather;

import android.content.Context;

import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.net.model.BaseNetModel;

import org.json.JSONObject;

public class WeatherModel extends BaseNetModel {
    /**
     * Protected, so only this package or subclasses can create one.
     */
    protected WeatherModel(Context context) {
        super(context);

    }

    public void loadIndexData(JSONObject data, NetworkResultHelper listener){
        addRequestSimple("currency-service-api/api/weather/getInfo", METHOD_POST, data, listener);
    }

    public void reportWeatherUserInfo(JSONObject data, NetworkResultHelper listener){
        addRequestSimple("currency-service-api/api/weatheruser/reportWeatherUserInfo", METHOD_POST, data, listener);
    }
}
