package com.obraren.sceneadsdk.core;

import android.app.Application;
import android.content.Context;

import com.obraren.sceneadsdk.log.LogUtils;

/**
 * Stand-in of the scene ad SDK (not served by any registry): keeps the app's settings and user
 * id; its ad work is in AdWorker.
 */
public class SceneAdSdk {

    private static Application sApplication;
    private static SceneAdParams sParams;
    private static String sUserIdentify;
    private static String sActivityChannel;
    private static boolean sNeedLockerScreen;

    public interface IGotoLoginHandler {
        void gotoLogin();
    }

    public static void init(Application application, SceneAdParams params) {
        sApplication = application;
        sParams = params;
        sUserIdentify = params.getUserIdentify();
        sActivityChannel = params.getActivityChannel();
        LogUtils.logi(null, "SceneAdSdk init, prdid " + params.getPrdid() + ", channel " + params.getChannel());
    }

    public static void setParams(SceneAdParams params) {
        sParams = params;
    }

    public static SceneAdParams getParams() {
        return sParams;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static String getPrdid() {
        return sParams != null ? sParams.getPrdid() : null;
    }

    public static void setNeedLockerScreen(boolean needLockerScreen) {
        sNeedLockerScreen = needLockerScreen;
    }

    public static void updateUserIdentify(String userIdentify) {
        sUserIdentify = userIdentify;
        LogUtils.logi(null, "SceneAdSdk user " + userIdentify);
    }

    public static String getUserIdentify() {
        return sUserIdentify;
    }

    public static void updateActivityChannel(String activityChannel) {
        sActivityChannel = activityChannel;
    }

    /**
     * Hands a launch-protocol JSON to the SDK; the stand-in only logs it.
     */
    public static void launch(Context context, String json) {
        LogUtils.logi(null, "SceneAdSdk launch " + json);
    }
}
