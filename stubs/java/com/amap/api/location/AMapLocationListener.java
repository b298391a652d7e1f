package com.amap.api.location;

/**
 * Stand-in of AMap's location listener (see AMapLocationClient).
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
