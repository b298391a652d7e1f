package com.obraren.sceneadsdk.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.source.AdSource;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.IAdListener;
import com.obraren.sceneadsdk.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the scene ad SDK: loads and shows the ad of one position item. positionId is the
 * source's placement id from the item; loadNext hands over to the position's next item.
 */
public abstract class AdLoader {

    protected final String AD_LOG_TAG;
    protected IAdListener adListener;
    protected String positionId;
    private final AdSource mSource;
    private final PositionConfigBean.PositionConfigItem mConfigItem;
    private Runnable mLoadNext;

    protected AdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem configItem,
                       IAdListener listener, AdWorkerParams params, String positionName) {
        AD_LOG_TAG = "xmscenesdk_" + positionName;
        adListener = listener;
        positionId = configItem.getPlacementId();
        mSource = source;
        mConfigItem = configItem;
    }

    public abstract void loadAfterInit();

    public abstract void doShow();

    public boolean isVideo() {
        return false;
    }

    public int getAdType() {
        return mConfigItem.getAdType();
    }

    public AdSource getSource() {
        return mSource;
    }

    /** Set by AdWorker: what loadNext runs. */
    public void setLoadNext(Runnable loadNext) {
        mLoadNext = loadNext;
    }

    protected void loadNext() {
        if (mLoadNext != null) {
            mLoadNext.run();
        }
    }

    protected void loadFailStat(String msg) {
        LogUtils.logi(AD_LOG_TAG, "load fail " + getExtraStatistics() + " " + msg);
    }

    protected void doAdShowStatistics() {
        LogUtils.logi(AD_LOG_TAG, "ad show " + getExtraStatistics());
    }

    protected void doAdClickStatistics() {
        LogUtils.logi(AD_LOG_TAG, "ad click " + getExtraStatistics());
    }

    public Map<String, Object> getExtraStatistics() {
        Map<String, Object> map = new HashMap<>();
        map.put("ad_source", mSource.getSourceType());
        map.put("ad_type", getAdType());
        map.put("ad_placement", positionId);
        return map;
    }
}
