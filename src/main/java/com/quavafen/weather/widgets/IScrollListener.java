/*
 * Receives HourTrendLayout's horizontal graph offset, in pixels, whenever it changes.
 */
package com.quavafen.weather.widgets;

public interface IScrollListener {
    void scroll(int scroll);
}
