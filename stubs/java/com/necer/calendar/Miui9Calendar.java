package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.CalendarPainter;

import org.joda.time.LocalDate;

/**
 * Stand-in of NCalendar's Miui9Calendar (not served by a registry): the month grid and the date
 * selection are Android's own CalendarView. Opens at today and reports the selected date like
 * NCalendar does: once when shown, on every day tap and on jumpDate.
 */
public class Miui9Calendar extends BaseCalendar {

    private final CalendarView mCalendarView;
    private OnCalendarChangedListener mListener;

    public Miui9Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCalendarView = new CalendarView(context);
        mCalendarView.setDate(System.currentTimeMillis());
        addView(mCalendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mCalendarView.setOnDateChangeListener((view, year, month, dayOfMonth) ->
                notifyChanged(new LocalDate(year, month + 1, dayOfMonth), DateChangeBehavior.CLICK));
    }

    /** CalendarView draws its own cells: the painter is not used. */
    public void setCalendarPainter(CalendarPainter calendarPainter) {
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        mListener = listener;
        post(() -> notifyChanged(new LocalDate(mCalendarView.getDate()), DateChangeBehavior.INITIALIZE));
    }

    /** @param formatDate yyyy-MM-dd */
    public void jumpDate(String formatDate) {
        LocalDate date = new LocalDate(formatDate);
        mCalendarView.setDate(date.toDate().getTime());
        notifyChanged(date, DateChangeBehavior.API);
    }

    private void notifyChanged(LocalDate date, DateChangeBehavior behavior) {
        if (mListener != null) {
            // Passes this view as baseCalendar, where NCalendar passes the inner month or week
            // calendar that changed.
            mListener.onCalendarChange(this, date.getYear(), date.getMonthOfYear(), date, behavior);
        }
    }
}
