/*
 * Plain location record. Lombok @Data generates its getters, setters, equals, hashCode and
 * toString.
 */
package com.quavafen.weather.business.location;

/**
 * 定位地址
 */
@lombok.Data
public class LocationData {
    /**
     * 1 自动定位, 2 手动选择
     */
    private int mode;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
}
