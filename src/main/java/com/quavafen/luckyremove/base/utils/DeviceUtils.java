/*
 * Reads device identifiers, falling back step by step so callers get "" rather than null, and
 * copies text to the clipboard.
 */
package com.quavafen.luckyremove.base.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtils {

    /**
     * The IMEI, or "" where it can't be read (no phone, no permission, Android 10+).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null id or a thrown RuntimeException, such as a SecurityException without the
            // permission, both end in "".
            String imei = tm != null ? tm.getDeviceId() : null;
            return imei != null ? imei : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The id the server keeps the user by: the IMEI, else the Android id.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String imei = getIMEI(context);
        // Example: a device without telephony yields "", so the Android id is returned; if that is
        // null too, the result is "".
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId != null ? androidId : "";
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip has no label, and its text replaces whatever the primary clip held.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
