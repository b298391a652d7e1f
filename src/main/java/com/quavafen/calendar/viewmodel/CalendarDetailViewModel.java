/*
 * Holds one day's almanac as LiveData. fetchLundarInfo computes a LunarInfo synchronously through
 * the lunar library and publishes it to observers.
 */
package com.quavafen.calendar.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Date;

/**
 * 黄历: the almanac of the day shown.
 */
public class CalendarDetailViewModel extends AndroidViewModel {

    private final MutableLiveData<LunarInfo> lundarInfoLiveData = new MutableLiveData<>();

    public CalendarDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<LunarInfo> getLundarInfoLiveData() {
        return lundarInfoLiveData;
    }

    public void fetchLundarInfo(Date date) {
        // setValue must run on the main thread. Each call replaces the previous value, even for
        // the same date.
        lundarInfoLiveData.setValue(new LunarInfo(date));
    }
}
