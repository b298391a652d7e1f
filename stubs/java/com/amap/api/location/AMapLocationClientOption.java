package com.amap.api.location;

/**
 * Stand-in of AMap's location option (see AMapLocationClient): the interval between two fixes.
 */
public class AMapLocationClientOption {

    private long interval = 2000;

    /**
     * The interval is kept as given; the AMap SDK raises values under 1000 ms to 1000.
     */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    long getInterval() {
        return interval;
    }
}
