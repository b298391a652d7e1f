/*
 * Mutable holder for one flag choosing the step source; an instance left unset reads false.
 */
package com.quavafen.luckyremove.business.event;

/**
 * 计步方式: 微信步数或系统计步
 */
public class StepTypeEvent {
    private boolean weixinStep;

    public boolean isWeixinStep() {
        return weixinStep;
    }

    public void setWeixinStep(boolean weixinStep) {
        this.weixinStep = weixinStep;
    }
}
