/*
 * Builds an ad loader for a configured position only when the ad source's type matches the type
 * string checked here, ignoring case. A missing or different source yields null. Matching requests
 * are passed to ComponentAdTalkAdLoaderCreateHandle, and its result is returned as is; a null
 * result is logged as an unsupported ad type.
 */
package com.obraren.sceneadsdk.adtalkcore;

import android.app.Activity;

import com.obraren.sceneadsdk.ad.auto.component.loader.ComponentAdTalkAdLoaderCreateHandle;
import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.loader.AdLoader;
import com.obraren.sceneadsdk.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.ad.source.AdSource;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.IAdListener;
import com.obraren.sceneadsdk.log.LogUtils;

/**
 * adtalk的loader生成器
 */
public class AdTalkAdLoaderGenerator implements IAdComponentLoaderGenerator {

    private static final String TAG = "xmscenesdk";

    @Override
    public AdLoader createLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem configItem, IAdListener adListener, AdWorkerParams adWorkerParams, String positionName) {
        // Empty and -1 defaults let a null source or config reach the type check and logs without
        // throwing; a null source then fails the match.
        String sourceType = "";
        if (source != null) sourceType = source.getSourceType();

        int adType = -1;
        if (configItem != null) {
            adType = configItem.getAdType();
        }

        // The log tag joins the fixed tag and the position name, so a position named "home" logs
        // under xmscenesdk_home.
        String logTag = TAG + "_" + positionName;
        LogUtils.logi(logTag, "start create AdTalk Loader source :" + sourceType + ", adType : " + adType);

        if (!sourceType.equalsIgnoreCase("AdTalk")) {
            LogUtils.loge(logTag, "sourceType : " + sourceType + " is not AdTalk, return");
            return null;
        }
        AdLoader loader = ComponentAdTalkAdLoaderCreateHandle.createLoader(activity, source, configItem, adListener, adWorkerParams, positionName);
        if (loader != null) {
            LogUtils.logi(logTag, "AdTalk loader create success :" + loader.getClass().getSimpleName());
        } else {
            LogUtils.logw(logTag, "AdTalk loader create failed, adType :" + adType + " is not support in this version");
        }

        return loader;
    }
}
