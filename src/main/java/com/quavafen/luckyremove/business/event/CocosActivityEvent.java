package com.quavafen.luckyremove.business.event;

/**
 * 发给游戏页的事件: 2 status (data: Integer), 3 game shop gift (data: GameGiftInfo).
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
