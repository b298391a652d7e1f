/*
 * Carries one flag in a public, non-final field, so a receiver of the sticky event can change it.
 */
package com.quavafen.luckyremove.business.bean;

/**
 * Posted sticky by the game: whether a long stay away should pull the user back to a red packet.
 */
public class PullbackAppEvent {
    public boolean enable;

    public PullbackAppEvent(boolean enable) {
        this.enable = enable;
    }
}
