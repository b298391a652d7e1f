/*
 * Shows year, month and day wheels on a sheet at the bottom of a dimmed full-screen overlay. One
 * solar Calendar, mSelected, is the single source of truth. Every wheel change goes through
 * readWheels, which turns the wheel values, solar or lunar, back into a solar date in mSelected.
 * It then calls fill, which clamps that date to the builder's range and rebuilds all three wheels'
 * ranges and labels for the current mode. setLunarCalendar switches mode between those two steps,
 * returnData hands mSelected to the listener, and show and dismiss only add or remove the overlay
 * on the builder's decor view.
 */
package com.quavafen.calendar.view;

import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;
import com.quavafen.calendar.R;

import java.util.Calendar;
import java.util.List;

/**
 * 时间选择器: year, month and day wheels over the bottom of the decor view, in solar or lunar
 * dates. The date handed back is always solar and keeps the time of day of the start date.
 */
public class TimePickerView {
    private final TimePickerBuilder mBuilder;
    private final FrameLayout mRootView;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    /**
     * Only its year, month and day are ever set, so the time of day cloned from the builder's date
     * stays as it was.
     */
    private final Calendar mSelected;
    /**
     * false shows solar wheels. readWheels and fill both branch on it, so it may only change
     * between a read and a fill, as setLunarCalendar does.
     */
    private boolean mLunar;

    TimePickerView(TimePickerBuilder builder) {
        mBuilder = builder;
        mSelected = (Calendar) builder.date.clone();
        mRootView = new FrameLayout(builder.context);
        // A translucent black overlay that covers the decor view. A tap on it dismisses the picker
        // only when outSideCancelable is set.
        mRootView.setBackgroundColor(0x60000000);
        mRootView.setOnClickListener(v -> {
            if (builder.outSideCancelable) {
                dismiss();
            }
        });
        // Inflated with the overlay as parent so it gets FrameLayout params, but added by hand, so
        // the gravity can be set first. The cast relies on those params.
        View content = LayoutInflater.from(builder.context).inflate(builder.layoutRes, mRootView, false);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = Gravity.BOTTOM;
        content.setBackgroundColor(builder.bgColor);
        // The clickable sheet takes its own taps, so they never reach the overlay's dismiss
        // listener.
        content.setClickable(true);
        mRootView.addView(content);
        mYear = initWheel(content, R.id.year, builder.type[0]);
        mMonth = initWheel(content, R.id.month, builder.type[1]);
        mDay = initWheel(content, R.id.day, builder.type[2]);
        // Runs after the wheels are set up but before the first fill. The listener sees the
        // wheels, but not their values.
        builder.customListener.customLayout(content);
        // The first fill is always solar, because mLunar starts false.
        fill();
    }

    /**
     * Finds one wheel by id in the inflated layout, so the layout must contain the year, month and
     * day NumberPickers. A hidden wheel is still filled and read.
     */
    private NumberPicker initWheel(View content, int id, boolean shown) {
        NumberPicker wheel = content.findViewById(id);
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        // No wrap-around, so scrolling past the last entry does not jump back to the first.
        wheel.setWrapSelectorWheel(false);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mBuilder.contentTextSize,
                content.getResources().getDisplayMetrics());
        // NumberPicker.setTextSize exists only from API 29. Older devices keep the default text
        // size, but the height below still uses the set size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(textSize);
        }
        // three rows, each lineSpacingMultiplier times the text high
        wheel.getLayoutParams().height = (int) (3 * textSize * mBuilder.lineSpacingMultiplier);
        // Every scroll rereads all three wheels. Changing the year or month therefore recomputes
        // the valid months and days at once.
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> readWheels());
        return wheel;
    }

    public void show() {
        // Guards against adding the overlay twice, which would throw because a view can have only
        // one parent.
        if (mRootView.getParent() == null) {
            mBuilder.decorView.addView(mRootView);
        }
    }

    public void dismiss() {
        mBuilder.decorView.removeView(mRootView);
    }

    /**
     * Hands the date of the wheels to the OnTimeSelectListener.
     */
    public void returnData() {
        // Reads the wheels first so the latest values are included. The listener gets null as its
        // View argument.
        readWheels();
        mBuilder.timeSelectListener.onTimeSelect(mSelected.getTime(), null);
    }

    /**
     * Shows the same date in lunar (true) or solar wheels.
     */
    public void setLunarCalendar(boolean lunar) {
        // Reads in the old mode and fills in the new one, so the same day carries over. For
        // example, solar 2024-02-10 reappears as lunar 正月初一.
        readWheels();
        mLunar = lunar;
        fill();
    }

    /**
     * The lunar branch treats the month wheel value as an index into the year's month list, not as
     * a month number. Leap months appear in that list as negative numbers.
     */
    private void readWheels() {
        if (mLunar) {
            int year = mYear.getValue();
            List<LunarMonth> months = LunarYear.fromYear(year).getMonthsInYear();
            // Clamping to the last index covers a year change to a lunar year with one month
            // fewer, because it has no leap month.
            int month = months.get(Math.min(mMonth.getValue(), months.size() - 1)).getMonth();
            // The day is clamped to the lunar month's length, so day 30 on a 29-day month becomes
            // 29.
            int day = Math.min(mDay.getValue(), LunarMonth.fromYm(year, month).getDayCount());
            Solar solar = Lunar.fromYmd(year, month, day).getSolar();
            // Calendar months are 0-based, while the library's months are 1-based.
            mSelected.set(solar.getYear(), solar.getMonth() - 1, solar.getDay());
        } else {
            // Setting the 1st first makes getActualMaximum see the new month. The day is then
            // clamped: picking February 2023 while 31 is shown gives 28.
            mSelected.set(mYear.getValue(), mMonth.getValue() - 1, 1);
            mSelected.set(Calendar.DAY_OF_MONTH, Math.min(mDay.getValue(), mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        // Re-clamps to the range and rebuilds the wheels, since a new year or month changes which
        // months and days are valid.
        fill();
    }

    /**
     * Puts mSelected, kept within the range, on the wheels.
     */
    private void fill() {
        // Both bounds must be non-null, because their fields are read below.
        Calendar start = mBuilder.startDate;
        Calendar end = mBuilder.endDate;
        // An out-of-range date snaps to the day of the nearer bound. Only the date fields are
        // copied, so the time of day stays.
        if (mSelected.before(start) || mSelected.after(end)) {
            Calendar bound = mSelected.before(start) ? start : end;
            mSelected.set(bound.get(Calendar.YEAR), bound.get(Calendar.MONTH), bound.get(Calendar.DAY_OF_MONTH));
        }
        int year = mSelected.get(Calendar.YEAR);
        int month = mSelected.get(Calendar.MONTH) + 1;
        if (mLunar) {
            Lunar lunar = Solar.fromYmd(year, month, mSelected.get(Calendar.DAY_OF_MONTH)).getLunar();
            List<LunarMonth> months = LunarYear.fromYear(lunar.getYear()).getMonthsInYear();
            String[] monthNames = new String[months.size()];
            int index = 0;
            for (int i = 0; i < monthNames.length; i++) {
                int m = months.get(i).getMonth();
                // Leap months come as negative numbers. They are looked up by their absolute value
                // and prefixed with 闰.
                monthNames[i] = (m < 0 ? "闰" : "") + LunarUtil.MONTH[Math.abs(m)] + "月";
                // Finds the wheel index of the current month. A month and its leap month differ in
                // sign, so only the exact one matches.
                if (m == lunar.getMonth()) {
                    index = i;
                }
            }
            int days = LunarMonth.fromYm(lunar.getYear(), lunar.getMonth()).getDayCount();
            String[] dayNames = new String[days];
            // Copies from index 1, so wheel value v, with a minimum of 1, shows LunarUtil.DAY[v].
            System.arraycopy(LunarUtil.DAY, 1, dayNames, 0, days);
            // The year wheel spans the lunar years of the bounds. In lunar mode, months and days
            // are not narrowed to the range; the clamp in fill catches an out-of-range choice on
            // the next read.
            setWheel(mYear, lunarYear(start), lunarYear(end), lunar.getYear(), null, "年");
            // This month wheel is index-based, from 0 to n−1, and shows its own names.
            setWheel(mMonth, 0, monthNames.length - 1, index, monthNames, null);
            setWheel(mDay, 1, days, lunar.getDay(), dayNames, null);
        } else {
            // True when the shown month is a bound's month. Only then is the day wheel narrowed.
            boolean startMonth = year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1;
            boolean endMonth = year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1;
            setWheel(mYear, start.get(Calendar.YEAR), end.get(Calendar.YEAR), year, null, "年");
            // Months are narrowed only in the bound years. For example, a start of 2020-03-15 with
            // May 2020 selected gives months 3 to 12 and days 1 to 31.
            setWheel(mMonth, year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1,
                    year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12, month, null, "月");
            setWheel(mDay, startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                    endMonth ? end.get(Calendar.DAY_OF_MONTH) : mSelected.getActualMaximum(Calendar.DAY_OF_MONTH),
                    mSelected.get(Calendar.DAY_OF_MONTH), null, "日");
        }
    }

    /**
     * Returns the lunar year of a solar date. For a January date before the lunar New Year, it is
     * one less than the solar year.
     */
    private static int lunarYear(Calendar c) {
        return Solar.fromYmd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)).getLunar().getYear();
    }

    /**
     * Builds numeric labels when no names are given. The label is appended only when centerLabel
     * is false, e.g. 2024年.
     */
    private void setWheel(NumberPicker wheel, int min, int max, int value, String[] names, String label) {
        if (names == null) {
            names = new String[max - min + 1];
            for (int i = 0; i < names.length; i++) {
                names[i] = (min + i) + (mBuilder.centerLabel ? "" : label);
            }
        }
        // Clears the old names before changing min and max, so a new range never has to match an
        // older, shorter names array. The new names follow once the range is set.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDisplayedValues(names);
        wheel.setValue(value);
    }
}
