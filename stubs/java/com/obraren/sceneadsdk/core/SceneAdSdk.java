package com.obraren.sceneadsdk.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.ad.source.AdSource;
import com.obraren.sceneadsdk.launch.strategy.BaseLaunchHandle;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.processor.annotation.SceneSdkDoLaunch2;
import com.obraren.sceneadsdk.web.CommonWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the scene ad SDK (not served by any registry): keeps the app's settings and user
 * id, and inits the ad-source plug-ins, found by class name as the app has no link to them; its
 * ad work is in AdWorker.
 */
public class SceneAdSdk {

    private static final String[] SOURCES = {
            "com.obraren.sceneadsdk.adtalkcore.AdTalkSource",
            "com.obraren.sceneadsdk.vloveplaycore.VloveplaySource"};
    private static final String[] LOADER_GENERATORS = {
            "com.obraren.sceneadsdk.adtalkcore.AdTalkAdLoaderGenerator",
            "com.obraren.sceneadsdk.vloveplaycore.VloveplayAdLoaderGenerator"};

    /** The app's launch-protocol handlers (@SceneSdkDoLaunch2), found by class name as the sources are. */
    private static final String[] LAUNCH_HANDLES = {
            "com.quavafen.luckyremove.business.scene.launch.LaunchOwnerJumpProtocolHandle"};

    private static Application sApplication;
    private static SceneAdParams sParams;
    private static String sUserIdentify;
    private static String sActivityChannel;
    private static boolean sNeedLockerScreen;
    private static final List<AdSource> sSources = new ArrayList<>();
    private static final List<IAdComponentLoaderGenerator> sLoaderGenerators = new ArrayList<>();

    public interface IGotoLoginHandler {
        void gotoLogin();
    }

    public static void init(Application application, SceneAdParams params) {
        sApplication = application;
        sParams = params;
        sUserIdentify = params.getUserIdentify();
        sActivityChannel = params.getActivityChannel();
        LogUtils.logi(null, "SceneAdSdk init, prdid " + params.getPrdid() + ", channel " + params.getChannel());
        sSources.clear();
        sLoaderGenerators.clear();
        for (String name : SOURCES) {
            try {
                AdSource source = (AdSource) Class.forName(name).getDeclaredConstructor().newInstance();
                sSources.add(source);
                source.init(application, params);
            } catch (Exception e) {
                LogUtils.loge(null, "ad source " + name + " init failed: " + e);
            }
        }
        for (String name : LOADER_GENERATORS) {
            try {
                sLoaderGenerators.add((IAdComponentLoaderGenerator) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                LogUtils.loge(null, "loader generator " + name + ": " + e);
            }
        }
    }

    /** The source of a type ("AdTalk", "Vloveplay"), if its init succeeded. */
    public static AdSource getAdSource(String sourceType) {
        for (AdSource source : sSources) {
            if (source.getSourceType().equalsIgnoreCase(sourceType) && source.isInitSucceed()) {
                return source;
            }
        }
        return null;
    }

    public static List<IAdComponentLoaderGenerator> getLoaderGenerators() {
        return sLoaderGenerators;
    }

    /** The device's advertising ids; this host has no OAID service, so the OAID is empty. */
    public static MdidInfo getMdidInfo() {
        return new MdidInfo();
    }

    public static class MdidInfo {
        public String getOaid() {
            return "";
        }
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
     * Signs a request value for the app's server; the stand-in sends it Base64-encoded.
     */
    public static String signRequestBody(String body) {
        return android.util.Base64.encodeToString(body.getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }

    /**
     * Hands a launch-protocol JSON to the app's handlers, in turn, until one consumes it; the
     * SDK's own type "webview" then opens its web page with param.htmlUrl (relative to the server).
     */
    public static void launch(Context context, String json) {
        LogUtils.logi(null, "SceneAdSdk launch " + json);
        for (String name : LAUNCH_HANDLES) {
            try {
                Class<?> type = Class.forName(name);
                if (type.isAnnotationPresent(SceneSdkDoLaunch2.class)
                        && ((BaseLaunchHandle) type.getDeclaredConstructor().newInstance()).doLaunchSelf(context, json)) {
                    return;
                }
            } catch (ReflectiveOperationException e) {
                LogUtils.loge(null, "launch handle " + name + ": " + e);
            }
        }
        try {
            JSONObject protocol = new JSONObject(json);
            JSONObject param = protocol.optJSONObject("param");
            if ("webview".equals(protocol.optString("type")) && param != null) {
                String url = param.optString("htmlUrl");
                String server = System.getProperty("colorball.server", "");
                context.startActivity(new Intent(context, CommonWebViewActivity.class)
                        .putExtra("title", param.optString("title"))
                        .putExtra("htmlUrl", url.contains("://") ? url : server.replaceFirst("/?$", "/") + url)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (JSONException e) {
            LogUtils.loge(null, "launch protocol: " + e);
        }
    }
}
