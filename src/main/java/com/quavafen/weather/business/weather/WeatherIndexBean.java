/*
 * Lombok data model of the weather home page. Current conditions, daily and hourly forecasts and
 * ad entries map one to one from the response JSON, with every reading kept as a string. The
 * life-index list is filled in on the client afterwards.
 */
package com.quavafen.weather.business.weather;

import java.util.List;

/**
 * 天气首页数据 (the "data" of getInfo)
 */
@lombok.Data
public class WeatherIndexBean {

    /**
     * Current conditions. Even numeric readings such as temperature and aqi are strings as
     * received.
     */
    private RealTimeWeatherInfoBean realTimeWeatherInfo;
    /**
     * [0] 今天, [1] 明天
     */
    private List<DaysWeatherInfosBean> daysWeatherInfos;
    private List<HoursWeatherInfosBean> hoursWeatherInfos;
    private List<AdConfigListBean> adConfigList;
    /**
     * 生活指数, built by WeatherPresenter from today's titles (not in the server's JSON)
     */
    private List<LifeIndexBean> lifeIndexBeanList;

    @lombok.Data
    public static class RealTimeWeatherInfoBean {
        private String temperature;
        private String weather;
        private String windDirection;
        private String windPower;
        private String humidity;
        private String coTitle;
        private String aqi;
        private String quality;
        private String iconUrl;
        private String aqiIconUrl;
    }

    @lombok.Data
    public static class DaysWeatherInfosBean {
        private String weather;
        private String quality;
        /**
         * #rrggbb
         */
        private String aqiColor;
        private String dayAirTemperature;
        private String nightAirTemperature;
        private String iconUrl;
        private String xcTitle;
        private String ctTitle;
        private String gmTitle;
        private String uvTitle;
        private String coTitle;
    }

    @lombok.Data
    public static class HoursWeatherInfosBean {
        private String time;
        private String temperature;
        private String windDirection;
        private String windPower;
        private String iconUrl;

        /**
         * Parses the string on every call. A null, empty or non-integer value such as "12.5"
         * throws NumberFormatException, so this works only when the temperature arrives as a whole
         * number.
         */
        public int getTemperatureInt() {
            return Integer.parseInt(temperature);
        }
    }

    @lombok.Data
    public static class AdConfigListBean {
        private int index;
        private String title;
        private String iconUrl;
        /**
         * 1: jumpUrl is an ARouter uri; otherwise it is handed to the ad SDK
         */
        private int type;
        private String jumpUrl;
    }
}
