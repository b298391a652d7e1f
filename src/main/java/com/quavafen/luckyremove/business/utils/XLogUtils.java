/*
 * Logs channel messages under one fixed tag, only once TestUtils has debug switched on.
 */
package com.quavafen.luckyremove.business.utils;

import android.util.Log;

import com.quavafen.luckyremove.business.test.TestUtils;

public class XLogUtils {

    public static void channelLog(String msg) {
        if (TestUtils.isDebug()) {
            Log.i("xmaili_channel", msg);
        }
    }
}
