/*
 * Carries a WeatherIndexBean in a public field set by the constructor.
 */
package com.quavafen.weather.model;

import com.quavafen.weather.business.weather.WeatherIndexBean;

public class WeatherDataChangedEvent {

    public WeatherIndexBean weatherIndexBean;

    public WeatherDataChangedEvent(WeatherIndexBean weatherIndexBean) {
        this.weatherIndexBean = weatherIndexBean;
    }
}
