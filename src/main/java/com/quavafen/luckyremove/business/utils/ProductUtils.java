package com.quavafen.luckyremove.business.utils;

/**
 * 产品判断：本包是球球游戏（18701），不是步步宝
 */
public class ProductUtils {

    public static boolean isBuBuBao() {
        return false;
    }
}
