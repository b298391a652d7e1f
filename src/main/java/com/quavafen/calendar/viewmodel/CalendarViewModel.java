/*
 * Publishes the header data for the selected day. setCalendarBeanLiveData builds a CalendarBean
 * from the LocalDate on the calling thread and hands it to observers through LiveData.
 */
package com.quavafen.calendar.viewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quavafen.calendar.data.bean.CalendarBean;

import org.joda.time.LocalDate;

/**
 * 万年历: the header of the day selected in the month calendar.
 */
public class CalendarViewModel extends AndroidViewModel {

    private final MutableLiveData<CalendarBean> calendarBeanLiveData = new MutableLiveData<>();

    public CalendarViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The header is computed from the lunar library alone: it needs nothing of the host.
     */
    public void setContainer(Activity activity) {
    }

    public LiveData<CalendarBean> getCalendarBeanLiveData() {
        return calendarBeanLiveData;
    }

    public void setCalendarBeanLiveData(LocalDate localDate) {
        // setValue requires the main thread. Every call delivers a new bean, even when the date
        // has not changed.
        calendarBeanLiveData.setValue(new CalendarBean(localDate));
    }
}
