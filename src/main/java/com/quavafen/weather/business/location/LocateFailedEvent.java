/*
 * Immutable event that carries only the reason a location attempt failed, fixed at construction.
 */
package com.quavafen.weather.business.location;

/**
 * 定位失败事件
 */
public class LocateFailedEvent {

    // 0 没有定位权限, 1 定位出错
    private int errorType;

    public LocateFailedEvent(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
