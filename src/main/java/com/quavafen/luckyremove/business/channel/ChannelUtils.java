/*
 * Reads channel strings from the app's own manifest meta-data, with one private lookup shared by
 * both getters.
 */
package com.quavafen.luckyremove.business.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.quavafen.luckyremove.business.consts.IGlobalConsts;

/**
 * The install channel: the manifest's meta-data "CHANNEL", else the product's default channel.
 */
public class ChannelUtils {

    public static String getChannelFromApk(Context context) {
        Object channel = metaData(context, "CHANNEL");
        if (channel != null) {
            // String.valueOf also handles meta-data parsed as a number, so an integer 1001 comes
            // back as "1001".
            return String.valueOf(channel);
        }
        // With no meta-data and no DEFAULT_CHANNEL set, the result is "".
        return IGlobalConsts.DEFAULT_CHANNEL != null ? String.valueOf(IGlobalConsts.DEFAULT_CHANNEL) : "";
    }

    public static String getChannelNameFromApk(Context context) {
        Object name = metaData(context, "CHANNEL_NAME");
        // Without CHANNEL_NAME, the channel itself is used as the name.
        return name != null ? String.valueOf(name) : getChannelFromApk(context);
    }

    private static Object metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.get(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
