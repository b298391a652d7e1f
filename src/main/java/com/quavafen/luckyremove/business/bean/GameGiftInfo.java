/*
 * Immutable pair of gift type and count, set only in the constructor.
 */
package com.quavafen.luckyremove.business.bean;

/**
 * 游戏商店礼包：类型和数量
 */
public class GameGiftInfo {
    /**
     * Neither value is range-checked.
     */
    private final int giftType;
    private final int giftNum;

    public GameGiftInfo(int giftType, int giftNum) {
        this.giftType = giftType;
        this.giftNum = giftNum;
    }

    public int getGiftType() {
        return giftType;
    }

    public int getGiftNum() {
        return giftNum;
    }
}
