/*
 * NestedScrollView subclass with no behaviour of its own. Its two constructors cover creation in
 * code and inflation from XML with attributes.
 */
package com.quavafen.weather.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * 天气首页的滚动容器
 */
public class WeatherScrollView extends NestedScrollView {

    public WeatherScrollView(Context context) {
        super(context);
    }

    public WeatherScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
