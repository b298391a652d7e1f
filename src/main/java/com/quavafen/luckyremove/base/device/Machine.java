/*
 * Caches the default WebView user agent in a static field after the first read.
 */
package com.quavafen.luckyremove.base.device;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * The WebView user agent the app's web requests carry, read once.
 */
public class Machine {

    private static String sUserAgent;

    public static String getUserAgent(Context context) {
        if (sUserAgent == null) {
            try {
                // If this lookup throws, the http.agent system property, or "" when that is unset,
                // is cached instead, so the lookup is not tried again.
                sUserAgent = WebSettings.getDefaultUserAgent(context);
            } catch (RuntimeException e) {
                sUserAgent = System.getProperty("http.agent", "");
            }
        }
        return sUserAgent;
    }
}
