package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in of AMap's location client (AMap locates through its own servers, which can't be
 * reached here): reports the device's location as Android's LocationManager (newest last known
 * fix of the enabled providers) and Geocoder (its first address) give it, on the main thread,
 * on start and then once every option interval until stopped.
 */
public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private AMapLocation lastKnownLocation;
    private boolean started;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = locate();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            handler.postDelayed(this, option.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Does nothing in this stub; in the AMap SDK it ends the background location that
     * enableBackgroundLocation started.
     */
    public void disableBackgroundLocation(boolean disable) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The last successful fix, or null when there is none.
     */
    public AMapLocation getLastKnownLocation() {
        // With nothing cached, this stub locates on the caller's thread, including a Geocoder
        // lookup; the AMap SDK only returns its cached fix.
        if (lastKnownLocation == null) {
            locate();
        }
        return lastKnownLocation;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(locateTask);
        handler.post(locateTask);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locateTask);
    }

    private AMapLocation locate() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location fix = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (fix == null || location.getTime() > fix.getTime())) {
                    fix = location;
                }
            }
            if (fix == null) {
                return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location fix");
            }
            List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no address for the fix");
            }
            Address address = addresses.get(0);
            lastKnownLocation = new AMapLocation(fix, address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "",
                    address.getAdminArea(), address.getLocality(), address.getSubLocality());
            return lastKnownLocation;
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission");
        } catch (IOException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, String.valueOf(e.getMessage()));
        }
    }
}
