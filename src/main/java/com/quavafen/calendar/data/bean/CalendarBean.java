/*
 * Turns one Joda LocalDate into the text of a calendar header. It converts the date once through
 * the lunar library, and every field is fixed at construction.
 */
package com.quavafen.calendar.data.bean;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.joda.time.LocalDate;

import lombok.Getter;

/**
 * 万年历头部: the selected day with its lunar date, week and ganzhi.
 */
@Getter
public class CalendarBean {
    private final int year;
    private final int month;
    /** 农历月, e.g. 四月 */
    private final String lunarDatePrefix;
    /** 农历日, e.g. 初一 */
    private final String lunarDateSuffix;
    private final int weekOfYear;
    private final String weekDay;
    private final String lunarYear;
    private final String lunarMonth;
    private final String lunarDay;

    public CalendarBean(LocalDate localDate) {
        // The solar date is rebuilt from year, month and day. Only the date reaches the lunar
        // library.
        Lunar lunar = Solar.fromYmd(localDate.getYear(), localDate.getMonthOfYear(), localDate.getDayOfMonth()).getLunar();
        year = localDate.getYear();
        month = localDate.getMonthOfYear();
        lunarDatePrefix = lunar.getMonthInChinese() + "月";
        lunarDateSuffix = lunar.getDayInChinese();
        // This is the ISO week of the week-based year. Around 1 January it can be 52, 53 or 1 of
        // the neighbouring year while year keeps the calendar year.
        weekOfYear = localDate.getWeekOfWeekyear();
        weekDay = "星期" + lunar.getWeekInChinese();
        // Joins the ganzhi year, its zodiac animal and 年. Month and day below use ganzhi with 月
        // and 日.
        lunarYear = lunar.getYearInGanZhi() + lunar.getYearShengXiao() + "年";
        lunarMonth = lunar.getMonthInGanZhi() + "月";
        lunarDay = lunar.getDayInGanZhi() + "日";
    }
}
