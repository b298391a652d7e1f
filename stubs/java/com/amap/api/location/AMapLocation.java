package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in of AMap's location result (see AMapLocationClient): a fix with its address, or an
 * error code (0 = success, AMap's codes otherwise).
 */
public class AMapLocation extends Location {

    public static final int ERROR_CODE_FAILURE_LOCATION = 4;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    /**
     * Only the address, province, city and district are carried here, unlike AMap's AMapLocation,
     * which also gives the street, city code and ad code.
     */
    private int errorCode;
    private String errorInfo = "success";
    private String address = "";
    private String province = "";
    private String city = "";
    private String district = "";

    AMapLocation(Location fix, String address, String province, String city, String district) {
        super(fix);
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
