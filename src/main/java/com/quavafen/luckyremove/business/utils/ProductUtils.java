/*
 * Both checks always return false, so code branching on either product never takes that branch
 * here.
 */
package com.quavafen.luckyremove.business.utils;

/**
 * Which product this shared module is built into: the ball game is neither of the two named here.
 */
public class ProductUtils {

    public static boolean isBuBuBao() {
        return false;
    }

    public static boolean isLuckyRemove() {
        return false;
    }
}
