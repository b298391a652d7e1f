/*
 * Wraps one AMapLocationClient that is created on the first startLocation call and kept in a
 * static field, together with the application context captured by the first getInstance call.
 * Fixes and failures are not returned to callers but posted as sticky EventBus events: a
 * LocationData with mode 1 on success, or LocateFailedEvent(1) on error. Subscribers that register
 * later still receive the latest one. The first start also posts the client's last known location,
 * if there is one, before the live request begins. stopLocation pauses the client, and the same
 * client is reused by the next start.
 */
package com.quavafen.weather.business.location;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import org.greenrobot.eventbus.EventBus;

/**
 * Singleton around one shared AMapLocationClient. Each fix or failure is passed to EventBus postSticky
 * rather than returned to the caller.
 */
public class LocateHelper {

    public static final String TAG = "LocateHelper";

    private static LocateHelper instance;
    private static AMapLocationClient aMapLocationClient;
    private static Context context;


    private LocateHelper(Context context) {
        // The application context is stored, so the static field does not keep a passed-in
        // Activity alive.
        LocateHelper.context = context.getApplicationContext();
    }

    /**
     * Only the context from the first call is used; later callers get the same instance whatever
     * context they pass.
     */
    public static LocateHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocateHelper.class) {
                if (instance == null) {
                    instance = new LocateHelper(context);
                }
            }
        }

        return instance;
    }

    public void startLocation() {

        // Client creation, option setup, listener registration and the last-known post run once;
        // later calls go straight to the restart below.
        if (aMapLocationClient == null) {
            aMapLocationClient = new AMapLocationClient(context);
            aMapLocationClient.disableBackgroundLocation(true);
            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(60 * 1000); // 一分钟定位一次
            aMapLocationClient.setLocationOption(mLocationOption);

            //设置定位回调监听
            aMapLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (aMapLocation != null) {
                        // A fix counts as success only with error code 0 and a non-empty address,
                        // so a code-0 fix with an empty address is reported as a failure event.
                        if (aMapLocation.getErrorCode() == 0 && !TextUtils.isEmpty(aMapLocation.getAddress())) {
                            Log.d(TAG, "onLocationChanged: " + aMapLocation.getAddress() + "," + aMapLocation.getDistrict());
                            LocationData data = new LocationData();
                            data.setMode(1);
                            data.setLatitude(aMapLocation.getLatitude());
                            data.setLongitude(aMapLocation.getLongitude());
                            data.setProvince(aMapLocation.getProvince());
                            data.setCity(aMapLocation.getCity());
                            data.setDistrict(aMapLocation.getDistrict());
                            // Being sticky, this stays the current LocationData for subscribers
                            // that register later, until a newer fix or failure is posted.
                            EventBus.getDefault().postSticky(data);
                        } else {
                            Log.d(TAG, "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                            EventBus.getDefault().postSticky(new LocateFailedEvent(1));

                        }
                    }
                }
            });

            // Posted at once so subscribers get a location before the first callback; unlike the
            // callback, it is not checked for error code or address.
            AMapLocation lastKnownLocation = aMapLocationClient.getLastKnownLocation();
            if (lastKnownLocation != null) {
                LocationData data = new LocationData();
                data.setMode(1);
                data.setLatitude(lastKnownLocation.getLatitude());
                data.setLongitude(lastKnownLocation.getLongitude());
                data.setProvince(lastKnownLocation.getProvince());
                data.setCity(lastKnownLocation.getCity());
                data.setDistrict(lastKnownLocation.getDistrict());
                EventBus.getDefault().postSticky(data);
            }
        }

        // Stopping a running client first makes a repeated startLocation call restart the request.
        if (aMapLocationClient.isStarted()) {
            aMapLocationClient.stopLocation();
        }
        aMapLocationClient.startLocation();
    }

    /**
     * Does nothing if startLocation has never run; the client and its listener stay set up for the
     * next start.
     */
    public void stopLocation() {
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
        }
    }
}
