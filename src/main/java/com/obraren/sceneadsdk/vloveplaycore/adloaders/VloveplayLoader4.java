/*
 * Loads and shows an ad through VloveplayAd, which is given the banner container from
 * AdWorkerParams, and maps its callbacks onto IAdListener. loadAfterInit starts the load and
 * doShow calls the ad's onShow. A successful load stores the first ad's title and reports loaded,
 * and a failed load moves to the next source. A close reports only onAdClosed, with no reward or
 * skip event, and unlike the two video loaders this class does not override isVideo.
 */
package com.obraren.sceneadsdk.vloveplaycore.adloaders;

import android.app.Activity;
import android.view.View;

import com.obraren.sceneadsdk.vloveplaycore.listener.VideoControl;
import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.source.AdSource;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.IAdListener;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.vloveplaycore.ads.VloveplayAd;
import com.obraren.sceneadsdk.vloveplaycore.beans.BaseResult;
import com.obraren.sceneadsdk.vloveplaycore.beans.VLovePlayerAdResponse;
import com.obraren.sceneadsdk.vloveplaycore.listener.SimpleLoadNativeListener;

import java.util.List;

public class VloveplayLoader4 extends BaseVLovePlayLoader {

    private VloveplayAd mVloveplayAd;
    private String mTitle;

    public VloveplayLoader4(Activity context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String positionId) {
        super(context, adSource, positionConfigItem, listener, adWorkerParams, positionId);
        // The banner container is read once, when the loader is built, and handed to VloveplayAd.
        mVloveplayAd = new VloveplayAd(context, this.positionId,adWorkerParams.getBannerContainer() ,new SimpleLoadNativeListener() {
            @Override
            public void loadSuccess(BaseResult<VLovePlayerAdResponse> data) {
                VLovePlayerAdResponse vLoveADData = data.getData();
                List<VLovePlayerAdResponse.AdInfo> ad_info = vLoveADData.getData().getAd_info();
                VLovePlayerAdResponse.AdInfo ad = ad_info.get(0);
                // The title of the first AdInfo is kept for getExtraStatistics; an empty list
                // would throw before onAdLoaded is called.
                mTitle = ad.getTitle();

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void loadFail(String msg) {
                LogUtils.logi(AD_LOG_TAG, "loadFail "+msg );
                // Tries the next source before recording this one's failure.
                loadNext();
                loadFailStat(msg);
            }

            @Override
            public void onVideoLoaded(VideoControl control) {
                LogUtils.logi(AD_LOG_TAG, "onVideoLoaded ");
            }

            @Override
            public void onAdShow(View contentView, int adStyle) {
                LogUtils.logw(AD_LOG_TAG, "onAdShow " + adStyle);
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // Show statistics follow the listener call, as in the other loaders.
                VloveplayLoader4.this.onAdShow();
            }

            @Override
            public void onAdClick(int adStyle) {
                LogUtils.logw(AD_LOG_TAG, "onAdClick " + adStyle);
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                VloveplayLoader4.this.onAdClick();
            }

            @Override
            public void onVideoClosed() {
                LogUtils.logi(AD_LOG_TAG, "onVideoClosed ");
                if (adListener != null) {
                    // Only the close is reported; this loader sends neither onRewardFinish nor
                    // onSkippedVideo.
                    adListener.onAdClosed();
                }

            }

            @Override
            public void onVideoFail(String msg) {
                LogUtils.logi(AD_LOG_TAG, "onVideoFail ");
                if (adListener != null) {
                    // Counts as a failed show, so no next source is loaded.
                    adListener.onAdShowFailed();
                }
            }
        });
    }

    @Override
    protected String getAdTitle() {
        return mTitle;
    }

    @Override
    public void loadAfterInit() {
        mVloveplayAd.load();
    }

    @Override
    public void doShow() {
        LogUtils.logi("yzh", "vLoader show");
        // Display is left to VloveplayAd.onShow, which already holds the banner container given at
        // construction.
        mVloveplayAd.onShow();
    }
}
