/*
 * Callbacks a weather screen implements to receive home-page data, a failure code and the
 * on-the-hour tip.
 */
package com.quavafen.weather;

import com.quavafen.luckyremove.business.activity.IBaseView;
import com.quavafen.weather.business.weather.WeatherIndexBean;

public interface IWeatherView extends IBaseView {

    void loadDataSuccess(WeatherIndexBean weatherIndexBean);

    void loadDataFail(int code);

    /**
     * 整点天气提示
     */
    void wholeHourTips();
}
