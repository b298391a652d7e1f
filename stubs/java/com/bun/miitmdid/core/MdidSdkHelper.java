package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in of the MSA (miit mdid) OAID SDK: this host supports no OAID, as an unsupported device
 * answers.
 */
public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return 1008612;
    }
}
