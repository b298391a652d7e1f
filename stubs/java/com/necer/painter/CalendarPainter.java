package com.necer.painter;

/**
 * Stand-in of NCalendar's painter interface (not served by a registry). The stand-in calendar
 * draws with Android's CalendarView, so nothing is called on it.
 */
public interface CalendarPainter {
}
