package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in of the MSA (miit mdid) OAID SDK, not served by any registry: there is no OAID
 * provider on this host.
 */
public class JLibrary {
    /**
     * Empty here; the MSA SDK needs InitEntry to set itself up before InitSdk.
     */
    public static void InitEntry(Context context) {
    }
}
