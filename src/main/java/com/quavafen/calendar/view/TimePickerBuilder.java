/*
 * Collects the date picker's settings in package-private fields, which TimePickerView reads
 * directly when build() is called. Every setter returns the builder so calls can be chained.
 * Context and listener are fixed at construction. layoutRes, customListener, decorView and both
 * range dates have no defaults and must be set before build(): the view inflates the layout, calls
 * the custom listener and compares against the range while it is built, and show() adds it to the
 * decor view.
 */
package com.quavafen.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * 时间选择器: builder of the year/month/day picker with the solar/lunar switch.
 */
public class TimePickerBuilder {
    final Context context;
    final OnTimeSelectListener timeSelectListener;
    /**
     * Defaults to the current moment. The view clones it at build time, so later changes to this
     * Calendar do not reach a picker already built.
     */
    Calendar date = Calendar.getInstance();
    Calendar startDate;
    Calendar endDate;
    int layoutRes;
    CustomListener customListener;
    ViewGroup decorView;
    /**
     * Row height factor: each wheel is made 3 × text size × this tall.
     */
    float lineSpacingMultiplier = 1.6f;
    int bgColor = Color.WHITE;
    boolean outSideCancelable = true;
    int contentTextSize = 18;
    /** 年月日时分秒 的显示与否; the picker has the first three */
    boolean[] type = {true, true, true, false, false, false};
    /** false: every item carries its 年/月/日 */
    boolean centerLabel = true;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /**
     * Both bounds are required. The view reads their fields while filling the wheels, so a null
     * bound fails in build().
     */
    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /**
     * @param res the picker's layout: wheels year, month, day (NumberPicker)
     * @param customListener fills the rest of the layout
     */
    public TimePickerBuilder setLayoutRes(int res, CustomListener customListener) {
        this.layoutRes = res;
        this.customListener = customListener;
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    public TimePickerBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    /** @param textSize in sp */
    public TimePickerBuilder setContentTextSize(int textSize) {
        this.contentTextSize = textSize;
        return this;
    }

    /**
     * Only the first three entries are read, as the visibility of the year, month and day wheels.
     * A shorter array fails when the view is built.
     */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean isCenterLabel) {
        this.centerLabel = isCenterLabel;
        return this;
    }

    /**
     * Same as isCenterLabel, under a setter-style name.
     */
    public TimePickerBuilder setCenterLabel(boolean centerLabel) {
        return isCenterLabel(centerLabel);
    }

    /**
     * Each call makes a new view from the current settings. The view keeps this builder, so the
     * range Calendars are shared with it rather than copied.
     */
    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
