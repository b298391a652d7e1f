/*
 * Keeps the activation channel in a static field backed by private preferences, and reports this
 * device to the server. initActivityChannel should run first with the Application: it loads the
 * stored value and keeps the context that setNetActivityChannel needs to save a new one.
 * getActivityChannel loads the value lazily if init was skipped. sCanLoad is a separate flag that
 * this class stores but never reads itself.
 */
package com.quavafen.luckyremove.business.channel;

import android.app.Application;
import android.content.Context;

import com.quavafen.luckyremove.base.utils.DeviceUtils;
import com.quavafen.luckyremove.business.net.model.BaseNetModel;
import com.quavafen.luckyremove.business.utils.PreferencesManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活渠道: the channel the server assigned to this install, kept once it is known.
 */
public class ActivityChannelUtil {

    private static final String KEY_ACTIVITY_CHANNEL = "activity_channel";

    public interface OnUpdateUserInfoListener {
        /**
         * Called once the request ends, whether it succeeded or not.
         */
        void onResult(boolean success);
    }

    private static String sActivityChannel;
    private static boolean sCanLoad = true;
    /**
     * The Application, kept so that saving works without a caller's context; null before init.
     */
    private static Context sContext;

    public static void initActivityChannel(Application application) {
        sContext = application;
        sActivityChannel = PreferencesManager.getCachePrivatePreference(application).getString(KEY_ACTIVITY_CHANNEL, "");
    }

    public static String getActivityChannel(Context context) {
        // An empty stored value is cached too, so "" does not cause another read.
        if (sActivityChannel == null) {
            sActivityChannel = PreferencesManager.getCachePrivatePreference(context).getString(KEY_ACTIVITY_CHANNEL, "");
        }
        return sActivityChannel;
    }

    public static void setNetActivityChannel(String activityChannel) {
        sActivityChannel = activityChannel;
        // Before init, a new channel changes in memory only and is not saved.
        if (sContext != null) {
            PreferencesManager sp = PreferencesManager.getCachePrivatePreference(sContext);
            sp.putString(KEY_ACTIVITY_CHANNEL, activityChannel);
            sp.commit();
        }
    }

    public static void setCanLoad(boolean canLoad) {
        sCanLoad = canLoad;
    }

    public static boolean isCanLoad() {
        return sCanLoad;
    }

    /**
     * Reports this device and install to the server, which keeps the user by its device id.
     */
    public static void updateAppUserInfo(Context context, OnUpdateUserInfoListener listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("imei", DeviceUtils.getIMEI(context));
            data.put("channel", ChannelUtils.getChannelFromApk(context));
        } catch (JSONException ignored) {
        }
        // An anonymous BaseNetModel subclass gives this static method access to addRequest through
        // send.
        new BaseNetModel(context) {
            void send() {
                addRequest("currency-service-api/api/user/updateAppUserInfo", METHOD_POST, data,
                        response -> listener.onResult(response.optInt("code", -1) == 0),
                        error -> listener.onResult(false));
            }
        }.send();
    }
}
