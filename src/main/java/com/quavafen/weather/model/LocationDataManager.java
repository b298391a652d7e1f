/*
 * A process-wide singleton that persists the location mode and a manually chosen location in one
 * private preferences file. The location is stored as Gson JSON and read back with null on absence
 * or parse failure.
 */
package com.quavafen.weather.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavafen.weather.business.location.LocationData;

public class LocationDataManager {
    private static LocationDataManager locationModeManager;
    /**
     * Holds the application context, taken from the first caller, so no activity is kept alive by
     * the static field.
     */
    private static Context mContext;
    public static final String FILE_NAME = "weather_location_mode_manager";
    public static final String KEY_MODE = "weather_location_mode";
    public static final String KEY_MANUAL_DATA = "weather_location_manual_data";
    private LocationDataManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking creates the instance once, and later context arguments are ignored.
     */
    public static LocationDataManager getInstance(Context context) {
        if (locationModeManager == null) {
            synchronized (LocationDataManager.class) {
                if (locationModeManager == null) {
                    locationModeManager = new LocationDataManager(context);
                }
            }
        }
        return locationModeManager;
    }

    public void setLocationMode(int mode) {
        // commit writes synchronously on the calling thread.
        mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_MODE, mode).commit();
    }

    public int getLocationMode() {
        // Mode 1 is returned when no mode has been saved yet.
        return mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(KEY_MODE, 1);
    }

    public void saveManualData(LocationData data){
        String json = new Gson().toJson(data);
        mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(KEY_MANUAL_DATA, json).commit();
    }

    public LocationData getManualData(){
        // An empty string means nothing was saved, which returns null without parsing.
        String json = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(KEY_MANUAL_DATA, "");
        if (!TextUtils.isEmpty(json)){
            try {
                return new Gson().fromJson(json, LocationData.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }
}
