package com.obraren.sceneadsdk.ad.auto.component.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.loader.AdLoader;
import com.obraren.sceneadsdk.ad.source.AdSource;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.IAdListener;
import com.obraren.sceneadsdk.vloveplaycore.adloaders.VloveplayLoader1;
import com.obraren.sceneadsdk.vloveplaycore.adloaders.VloveplayLoader2;
import com.obraren.sceneadsdk.vloveplaycore.adloaders.VloveplayLoader4;
import com.obraren.sceneadsdk.vloveplaycore.adloaders.VloveplayLoader7;

/**
 * Stand-in of the scene ad SDK: the Vloveplay loader class for an ad type (1 full-screen video,
 * 2 reward video, 4 banner into the container, 7 interstitial).
 */
public class ComponentVloveplayAdLoaderCreateHandle {

    public static AdLoader createLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem configItem,
                                        IAdListener adListener, AdWorkerParams params, String positionName) {
        switch (configItem.getAdType()) {
            case 1:
                return new VloveplayLoader1(activity, source, configItem, adListener, params, positionName);
            case 2:
                return new VloveplayLoader2(activity, source, configItem, adListener, params, positionName);
            case 4:
                return new VloveplayLoader4(activity, source, configItem, adListener, params, positionName);
            case 7:
                return new VloveplayLoader7(activity, source, configItem, adListener, params, positionName);
            default:
                return null;
        }
    }
}
