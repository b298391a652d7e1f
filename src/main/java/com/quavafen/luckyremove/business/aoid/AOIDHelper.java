/*
 * Starts the MSA SDK and stores the OAID that its callback returns in a static field.
 */
package com.quavafen.luckyremove.business.aoid;

import android.app.Application;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * OAID (移动安全联盟): asks the MSA SDK for the device's anonymous id.
 */
public class AOIDHelper {

    private static String sOaid = "";

    public static void initAoidSdk(Application application, boolean isDebug) {
        MdidSdkHelper.InitSdk(application, isDebug, (isSupport, supplier) -> {
            // An unsupported device or a missing supplier gives ""; until the callback runs, the
            // field is also "".
            sOaid = isSupport && supplier != null ? supplier.getOAID() : "";
            if (isDebug) {
                Log.i("AOIDHelper", "oaid " + sOaid);
            }
        });
    }
}
