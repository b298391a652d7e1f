/*
 * Creates an ad loader for a Vloveplay ad source. It rejects any other source type, delegates
 * creation to ComponentVloveplayAdLoaderCreateHandle and logs whether a loader came back.
 */
package com.obraren.sceneadsdk.vloveplaycore;

import android.app.Activity;

import com.obraren.sceneadsdk.ad.auto.component.loader.ComponentVloveplayAdLoaderCreateHandle;
import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.loader.AdLoader;
import com.obraren.sceneadsdk.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.ad.source.AdSource;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.IAdListener;
import com.obraren.sceneadsdk.log.LogUtils;

public class VloveplayAdLoaderGenerator implements IAdComponentLoaderGenerator {

    private static final String TAG = "xmscenesdk";
    @Override
    public AdLoader createLoader(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener iAdListener,
                                 AdWorkerParams adWorkerParams, String loggerTag) {
        // A null adSource leaves the type empty, which fails the source check below and yields
        // null.
        String sourceType = "";
        if(adSource != null){
            sourceType = adSource.getSourceType();
        }
        // -1 marks a missing position config; adType is used only in log messages here.
        int adType = -1;
        if(positionConfigItem != null){
            adType = positionConfigItem.getAdType();
        }
        String tag = TAG+"_" + loggerTag;
        LogUtils.logi(tag,"start create Vloveplay Loader source :" + sourceType + ", adType : " + adType);
        // Matching ignores case, so "vloveplay" or "VLOVEPLAY" are accepted too.
        if (!sourceType.equalsIgnoreCase("Vloveplay")) {
            LogUtils.loge(tag, "sourceType : " + sourceType + " is not Vloveplay, return");
            return null;
        }
        AdLoader loader = ComponentVloveplayAdLoaderCreateHandle.createLoader(activity, adSource, positionConfigItem, iAdListener, adWorkerParams,loggerTag);
        if (loader != null){
            LogUtils.logi(tag,"Vloveplay loader create success :"+loader.getClass().getSimpleName());
        }else {
            // A null loader is returned to the caller as is; the warning attributes the failure to
            // an unsupported ad type.
            LogUtils.logw(tag,"Vloveplay loader create failed, adType :"+adType+" is not support in this version");
        }

        return loader;
    }
}
