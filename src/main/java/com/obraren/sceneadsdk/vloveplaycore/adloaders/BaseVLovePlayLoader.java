/*
 * Shared base for the VLovePlay loaders. It keeps the Activity as a Context, forwards show and
 * click events to the AdLoader statistics calls, and adds the subclass's ad title to the extra
 * statistics when one is known.
 */
package com.obraren.sceneadsdk.vloveplaycore.adloaders;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.loader.AdLoader;
import com.obraren.sceneadsdk.ad.source.AdSource;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.IAdListener;
import com.obraren.sceneadsdk.log.LogUtils;

import java.util.Map;

public abstract class BaseVLovePlayLoader extends AdLoader {

    protected Context mContext;

    protected BaseVLovePlayLoader(Activity context, AdSource adSourceInfo, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String positionId) {
        super(context, adSourceInfo, positionConfigItem, adListener, adWorkerParams, positionId);
        mContext = context;
    }

    protected void onAdShow() {
        doAdShowStatistics();
    }

    protected void onAdClick() {
        doAdClickStatistics();
    }

    @Override
    public Map<String, Object> getExtraStatistics() {
        Map<String, Object> extraStatistics = super.getExtraStatistics();
        // Null until a load has stored a title; isEmpty covers both null and empty, and in either
        // case the ad_title_name key is left out.
        String title = getAdTitle();
        if ( !TextUtils.isEmpty(title) ) {
            LogUtils.logw(null, "getExtraStatistics put title " + title);
            extraStatistics.put("ad_title_name", title);
        }
        return extraStatistics;
    }

    /**
     * Implementations may return null, in which case getExtraStatistics adds no title.
     */
    protected abstract String getAdTitle();
}
