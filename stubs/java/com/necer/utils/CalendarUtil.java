package com.necer.utils;

import com.necer.entity.CalendarDate;

import org.joda.time.LocalDate;

/**
 * Stand-in of NCalendar's CalendarUtil (not served by a registry).
 */
public class CalendarUtil {

    public static CalendarDate getCalendarDate(LocalDate localDate) {
        CalendarDate calendarDate = new CalendarDate();
        // Sets only the day, where NCalendar also works out the lunar date and holidays.
        calendarDate.localDate = localDate;
        return calendarDate;
    }
}
