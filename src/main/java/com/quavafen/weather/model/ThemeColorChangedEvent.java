/*
 * Carries a theme colour as both an int and a string in public fields set by the constructor.
 */
package com.quavafen.weather.model;

public class ThemeColorChangedEvent {

    public int themeColor;
    public String themeColorStr;

    public ThemeColorChangedEvent(int themeColor,String themeColorStr) {
        this.themeColor = themeColor;
        this.themeColorStr = themeColorStr;
    }
}
