package com.obraren.sceneadsdk.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.source.AdSource;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.IAdListener;

/**
 * Stand-in of the scene ad SDK: a plug-in's loader factory; null when the item is not its own.
 */
public interface IAdComponentLoaderGenerator {
    AdLoader createLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem configItem,
                          IAdListener adListener, AdWorkerParams adWorkerParams, String positionName);
}
