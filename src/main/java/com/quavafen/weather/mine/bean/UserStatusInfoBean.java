/*
 * Mutable holder for two integer status flags exchanged with the server. It has plain getters and
 * setters and no check on the values.
 */
package com.quavafen.weather.mine.bean;

/**
 * The weather user's two switches on the server, 1 = on.
 */
public class UserStatusInfoBean {

    private int warnStatu;
    private int informStatu;

    public int getWarnStatu() {
        return warnStatu;
    }

    public void setWarnStatu(int warnStatu) {
        this.warnStatu = warnStatu;
    }

    public int getInformStatu() {
        return informStatu;
    }

    public void setInformStatu(int informStatu) {
        this.informStatu = informStatu;
    }
}
