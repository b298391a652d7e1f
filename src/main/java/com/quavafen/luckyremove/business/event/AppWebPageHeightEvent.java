/*
 * Mutable holder for one height value; an instance left unset reports 0.
 */
package com.quavafen.luckyremove.business.event;

/**
 * 网页内容高度
 */
public class AppWebPageHeightEvent {
    private int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
