/*
 * Ad source that fills AdTalkSDK's process-wide init parameters from device ids, display size and
 * app settings during init, then reports success. It also names its source type, which is the
 * string the loader generator matches. It lists the ad type numbers that may be cached and those
 * that count as video.
 */
package com.obraren.sceneadsdk.adtalkcore;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.obraren.sceneadsdk.ad.source.AdSource;
import com.obraren.sceneadsdk.adtalkcore.utils.Machine;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.log.LogUtils;

/**
 * 广告源
 */
public class AdTalkSource extends AdSource {

    @Override
    public void init(Context context, SceneAdParams adParams) {

        // Pixel sizes are read once at init and are not refreshed afterwards.
        DisplayMetrics dis = context.getResources().getDisplayMetrics();
        AdTalkSDK.init(new AdTalkSDK.InitParam.Builder(context)
                .androidId(com.obraren.sceneadsdk.util.device.Machine.getAndroidId(context))
                .appName(adParams.getAppName())
                .appVersion(com.obraren.sceneadsdk.util.device.Machine.buildVersion(context))
                .imei(com.obraren.sceneadsdk.util.device.Machine.getIMEI(context))
                .imsi(Machine.getIMSI(context))
                .ov(Build.VERSION.RELEASE)
                .packageName(context.getPackageName())
                .mId(adParams.getAdTalkAppKey())
                .screenHeight(dis.heightPixels)
                .screenWidth(dis.widthPixels)
                .oaid(SceneAdSdk.getMdidInfo().getOaid())
                .build());
        LogUtils.logi("yzh", "AdTalkSource init");
        // Success is reported right after the parameters are stored; no step here reports failure.
        initSucceed();
    }

    @Override
    public void initWhenActivityStart(Activity activity) {
        super.initWhenActivityStart(activity);
        // Cleared after the parent call; the flag is inherited from AdSource.
        needHandleActivityStart = false;

    }

    @Override
    public boolean canCache(int adType) {
        // Types 2, 4, 6 and 8 through 13 may be cached. For example, 5 may not be cached, although
        // isVideoAd counts it as video.
        return adType == 2
                || adType == 4
                || adType == 6
                || adType == 8
                || adType == 9
                || adType == 10
                || adType == 11
                || adType == 12
                || adType == 13;
    }

    @Override
    public String getSourceType() {
        return "AdTalk";
    }

    @Override
    public boolean isVideoAd(int adType) {
        // Only types 2 and 5 count as video.
        return adType == 2 || adType == 5;
    }
}
