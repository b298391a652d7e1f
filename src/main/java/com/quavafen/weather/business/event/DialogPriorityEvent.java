/*
 * Event object carrying one dialog priority value in a public field.
 */
package com.quavafen.weather.business.event;

/**
 * 弹窗优先级事件
 */
public class DialogPriorityEvent {

    // 当前弹窗优先级
    public int currentPriority;

    public DialogPriorityEvent(int currentPriority) {
        this.currentPriority = currentPriority;
    }
}
