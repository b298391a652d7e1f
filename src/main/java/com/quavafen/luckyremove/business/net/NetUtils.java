/*
 * Resolves the server host, joins request and web paths onto it, and builds the phead object that
 * BaseNetModel adds to every request body.
 */
package com.quavafen.luckyremove.business.net;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.colorball.BuildConfig;
import com.quavafen.luckyremove.business.account.AccountDataManager;
import com.quavafen.luckyremove.business.channel.ChannelUtils;
import com.quavafen.luckyremove.business.consts.IGlobalConsts;
import com.quavafen.luckyremove.base.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {

    public static final String HOST = "https://api.quavafen.com/";
    /**
     * The system property that points every server address of the app at another host
     * (e.g. http://127.0.0.1:8080/); the addresses above are the defaults.
     */
    public static final String HOST_PROPERTY = "colorball.server";

    public static String getHost() {
        // Read on every call, so changing the property takes effect on the next request without a
        // restart.
        String host = System.getProperty(HOST_PROPERTY);
        if (TextUtils.isEmpty(host)) {
            return HOST;
        }
        // A value without a trailing slash gets one, so paths like "a/b" join as host, slash,
        // path.
        return host.endsWith("/") ? host : host + "/";
    }

    public static String getUrl(String path) {
        return getHost() + path;
    }

    public static String getWebUrl(String path) {
        return getHost() + path;
    }

    public static String getAccessToken(Context context) {
        return AccountDataManager.getToken(context);
    }

    /**
     * The common head every request carries: who is asking, from which app and version.
     */
    public static JSONObject getPheadJson(Context context) {
        // A fresh object each call, so the token and channel reflect the state at that moment.
        JSONObject phead = new JSONObject();
        try {
            phead.put("deviceId", DeviceUtils.getDeviceId(context));
            phead.put("prdid", IGlobalConsts.PRODUCT_ID);
            phead.put("version", BuildConfig.VERSION_NAME);
            phead.put("versionCode", BuildConfig.VERSION_CODE);
            phead.put("channel", ChannelUtils.getChannelFromApk(context));
            // When getToken returns null, org.json's put removes the key instead of storing a
            // null, so the phead then has no accessToken.
            phead.put("accessToken", getAccessToken(context));
        } catch (JSONException ignored) {
        }
        return phead;
    }
}
