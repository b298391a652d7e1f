package com.necer.entity;

import org.joda.time.LocalDate;

/**
 * Stand-in of NCalendar's CalendarDate (not served by a registry): the day only.
 */
public class CalendarDate {
    /**
     * Only the day; NCalendar's CalendarDate also carries the lunar date, holidays and solar term.
     */
    public LocalDate localDate;
}
