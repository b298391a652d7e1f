package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in of NCalendar's BaseCalendar (not served by a registry): the calendar view that a
 * date change is reported from. Miui9Calendar is the only one here.
 */
public class BaseCalendar extends FrameLayout {

    /**
     * A plain FrameLayout here, where NCalendar's BaseCalendar is an abstract ViewPager of month
     * or week pages.
     */
    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
