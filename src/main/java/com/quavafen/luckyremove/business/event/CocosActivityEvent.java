/*
 * Immutable pair of a kind code and a payload, both fixed at construction; the payload's type
 * depends on what, so receivers cast it.
 */
package com.quavafen.luckyremove.business.event;

/**
 * 发给游戏的事件: 2 withdraw status (Integer), 3 game gift (GameGiftInfo).
 */
public class CocosActivityEvent {
    private final int what;
    private final Object data;

    public CocosActivityEvent(int what, Object data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public Object getData() {
        return data;
    }
}
