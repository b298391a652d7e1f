package com.obraren.sceneadsdk.ad.auto.component.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.loader.AdLoader;
import com.obraren.sceneadsdk.ad.source.AdSource;
import com.obraren.sceneadsdk.adtalkcore.adloaders.AdTalkLoader1;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.IAdListener;

/**
 * Stand-in of the scene ad SDK: the AdTalk loader class for an ad type (1: full-screen video).
 */
public class ComponentAdTalkAdLoaderCreateHandle {

    public static AdLoader createLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem configItem,
                                        IAdListener adListener, AdWorkerParams params, String positionName) {
        if (configItem.getAdType() == 1) {
            return new AdTalkLoader1(activity, source, configItem, adListener, params, positionName);
        }
        return null;
    }
}
