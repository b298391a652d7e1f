/*
 * Process-wide static switches; isTestHost also requires debug, so testHost=true with debug off
 * still reads false.
 */
package com.quavafen.luckyremove.business.test;

/**
 * Debug build switches: debug views and logs, and which server the debug build talks to.
 */
public class TestUtils {

    private static boolean sIsDebug;
    private static boolean sIsTestHost;

    public static boolean isDebug() {
        return sIsDebug;
    }

    /**
     * Must be set before updateInfoFromFile, which otherwise ignores the file.
     */
    public static void setDebug(boolean debug) {
        sIsDebug = debug;
    }

    public static void setTestHost(boolean testHost) {
        sIsTestHost = testHost;
    }

    public static boolean isTestHost() {
        return sIsDebug && sIsTestHost;
    }
}
