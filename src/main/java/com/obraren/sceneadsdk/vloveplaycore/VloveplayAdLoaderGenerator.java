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

/**
 * Creates the AdLoader for ad sources of type "Vloveplay" (any case); any other source gets null.
 */
public class VloveplayAdLoaderGenerator implements IAdComponentLoaderGenerator {

    private static final String TAG = "xmscenesdk";
    @Override
    public AdLoader createLoader(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener iAdListener,
                                 AdWorkerParams adWorkerParams, String loggerTag) {
        // The empty default sends a null adSource into the mismatch branch below, so
        // equalsIgnoreCase is never called on null.
        String mSourceType = "";
        if(adSource != null){
            mSourceType = adSource.getSourceType();
        }
        // -1 appears only in the log messages, when there is no position config.
        int mAdType = -1;
        if(positionConfigItem != null){
            mAdType = positionConfigItem.getAdType();
        }
        // For example, loggerTag "feed" gives "xmscenesdk_feed".
        String tag = TAG+"_" + loggerTag;
        LogUtils.logi(tag,"start create Vloveplay Loader source :" + mSourceType + ", adType : " + mAdType);
        if (!mSourceType.equalsIgnoreCase("Vloveplay")) {
            LogUtils.loge(tag, "sourceType : " + mSourceType + " is not Vloveplay, return");
            return null;
        }
        // Receives the unprefixed loggerTag. A null result means this ad type is unsupported, and
        // the null is returned to the caller.
        AdLoader loader = ComponentVloveplayAdLoaderCreateHandle.createLoader(activity, adSource, positionConfigItem, iAdListener, adWorkerParams,loggerTag);
        if (loader != null){
            LogUtils.logi(tag,"Vloveplay loader create success :"+loader.getClass().getSimpleName());
        }else {
            LogUtils.logw(tag,"Vloveplay loader create failed, adType :"+mAdType+" is not support in this version");
        }

        return loader;
    }
}
