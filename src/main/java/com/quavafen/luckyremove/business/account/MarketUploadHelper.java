/*
 * Static flag shared by the whole process, true from class load until setCheck(false) runs.
 */
package com.quavafen.luckyremove.business.account;

/**
 * Review mode: while the app store reviews this version, the app opens the weather shell instead
 * of the game. It holds until the server says the review is over.
 */
public class MarketUploadHelper {

    /**
     * Starts true, so any check made before the server answers sees review mode.
     */
    private static boolean sIsCheck = true;

    public static boolean isCheck() {
        return sIsCheck;
    }

    public static void setCheck(boolean check) {
        sIsCheck = check;
    }
}
