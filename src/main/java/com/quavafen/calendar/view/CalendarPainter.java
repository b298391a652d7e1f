/*
 * Fills the month calendar's painter type without holding any fields, so every instance behaves
 * the same whatever Context is given.
 */
package com.quavafen.calendar.view;

import android.content.Context;

/**
 * 日历内容画笔. The month grid is Android's CalendarView here (NCalendar's stand-in), which draws
 * its cells itself.
 */
public class CalendarPainter implements com.necer.painter.CalendarPainter {

    public CalendarPainter(Context context) {
    }
}
