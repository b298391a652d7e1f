/*
 * Builds a web page address by joining the path onto the current host.
 */
package com.quavafen.luckyremove.business.net;

public class NetUrlUtils {

    /**
     * The web page of the path on the app's host.
     */
    public static String buildUrl(String path) {
        return NetUtils.getWebUrl(path);
    }
}
