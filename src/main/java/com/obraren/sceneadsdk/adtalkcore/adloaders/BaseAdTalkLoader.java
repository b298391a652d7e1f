/*
 * Shared base for AdTalk loaders. It keeps the creating activity, routes show and click events
 * into the AdLoader statistics, and adds the subclass-supplied ad title to the extra statistics.
 */
package com.obraren.sceneadsdk.adtalkcore.adloaders;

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

/**
 * AdTalk 基础加载器
 */
public abstract class BaseAdTalkLoader extends AdLoader {

    /**
     * Activity
     */
    protected Context mContext;

    protected BaseAdTalkLoader(Activity context, AdSource ad, PositionConfigBean.PositionConfigItem adPositionItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sdkSupplierId) {
        super(context, ad, adPositionItem, adListener, adWorkerParams, sdkSupplierId);
        // Keeps the activity as mContext for subclasses.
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
        // Extends the parent's map. For example, a title "Game" adds ad_title_name="Game", while a
        // null or empty title leaves the map exactly as the superclass returned it.
        Map<String, Object> map = super.getExtraStatistics();
        String adTitle = getAdTitle();
        if (!TextUtils.isEmpty(adTitle)) {
            LogUtils.logw(null, "getExtraStatistics put title " + adTitle);
            map.put("ad_title_name", adTitle);
        }
        return map;
    }

    /**
     * Subclasses return the current ad title, or null while none is known.
     */
    protected abstract String getAdTitle();
}
