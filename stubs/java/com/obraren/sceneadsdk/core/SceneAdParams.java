package com.obraren.sceneadsdk.core;

import android.widget.RemoteViews;

import com.obraren.sceneadsdk.keeplive.KeepliveManager;

import lombok.Builder;
import lombok.Getter;

/**
 * Stand-in of the scene ad SDK (not served by any registry): the SDK's settings, as the app
 * builds them with SceneAdParams.builder().
 */
@Builder
@Getter
public class SceneAdParams {
    private boolean isDebug;
    private Class<?> mainActivityClass;
    private int netMode;
    private String bQGameAppid;
    private String bQGameAppHost;
    private String channel;
    private String appVersion;
    private int appVersionCode;
    private String activityChannel;
    private String appName;
    private String tongWanAppKey;
    private boolean useLocalAndroid;
    private String userIdentify;
    private String wxAppId;
    private String gdtAppId;
    private String csjAppId;
    private String tuiaAppKey;
    private String prdid;
    private String ymNovelAppId;
    private String mobvistaAppId;
    private String mobvistaAppKey;
    private String mercuryMediaId;
    private String mercuryMediaKey;
    private String kuaiShouAppId;
    private String oneWayAppId;
    private String hongYiAppId;
    private String adTalkAppKey;
    private String sigmobAppId;
    private String sigmobAppKey;
    private String vloveplayerAppId;
    private String vloveplayerApiKey;
    private int maxAdCacheMinute;
    private SceneAdSdk.IGotoLoginHandler gotoLoginHandler;
    private IGetRequestHeaderHandler requestHeaderHandler;
    private boolean canShowNotification;
    private String notificationContent;
    private RemoteViews notificationContentView;
    private KeepliveManager.OnNotificationEventListener onNotificationEventListener;
}
