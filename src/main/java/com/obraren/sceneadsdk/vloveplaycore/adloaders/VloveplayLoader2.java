/*
 * Loads and shows a video ad through VloveVideoAd, like VloveplayLoader1, but grants the reward
 * only when the video is watched to the end. onVideoFinish sets mVideoFinished, and onVideoClosed
 * reads it to choose the events. A close before the end sends onSkippedVideo then onAdClosed; a
 * close after the end sends onAdClosed then onRewardFinish. Load, show, click and failure
 * callbacks map to the listener and statistics as in the first loader.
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
import com.obraren.sceneadsdk.vloveplaycore.ads.VloveVideoAd;
import com.obraren.sceneadsdk.vloveplaycore.beans.BaseResult;
import com.obraren.sceneadsdk.vloveplaycore.beans.VLovePlayerAdResponse;
import com.obraren.sceneadsdk.vloveplaycore.listener.SimpleLoadNativeListener;

import java.util.List;

public class VloveplayLoader2 extends BaseVLovePlayLoader {

    private VloveVideoAd mRewardVideoAd;
    private String mTitle;
    /**
     * Starts false. Only onVideoFinish sets it, to true, and nothing shown sets it back.
     */
    private boolean mVideoFinished;

    public VloveplayLoader2(Activity context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String positionId) {
        super(context, adSource, positionConfigItem, listener, adWorkerParams, positionId);
        mRewardVideoAd = new VloveVideoAd(context, this.positionId, new SimpleLoadNativeListener() {
            @Override
            public void loadSuccess(BaseResult<VLovePlayerAdResponse> data) {
                VLovePlayerAdResponse vLoveADData = data.getData();
                List<VLovePlayerAdResponse.AdInfo> ad_info = vLoveADData.getData().getAd_info();
                VLovePlayerAdResponse.AdInfo ad = ad_info.get(0);
                // Only the first AdInfo is used; an empty ad_info list throws before onAdLoaded is
                // called.
                mTitle = ad.getTitle();
                LogUtils.logw(AD_LOG_TAG, "loadSuccess title "+mTitle);

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void loadFail(String msg) {
                LogUtils.logi(AD_LOG_TAG, "loadFail "+msg );
                // Moves to the next source, then records the failure for this one.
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
                // The base statistics run after the caller's listener has heard of the show.
                VloveplayLoader2.this.onAdShow();
            }

            @Override
            public void onAdClick(int adStyle) {
                LogUtils.logw(AD_LOG_TAG, "onAdClick " + adStyle);
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                // Click statistics follow the listener call, in the same order as for the show.
                VloveplayLoader2.this.onAdClick();
            }

            @Override
            public void onVideoFinish() {
                // The only writer of the flag, so this callback must arrive before onVideoClosed
                // for the close to earn the reward.
                mVideoFinished = true;
            }

            @Override
            public void onVideoClosed() {
                LogUtils.logi(AD_LOG_TAG, "onVideoClosed ");
                if (adListener != null) {
                    // A close before the end is a skip; after the end, closed then reward finished.
                    // Here the reward arrives after onAdClosed, the reverse of VloveplayLoader1.
                    if (!mVideoFinished) {
                        adListener.onSkippedVideo();
                    }
                    adListener.onAdClosed();
                    if (mVideoFinished) {
                        adListener.onRewardFinish();
                    }
                }
            }

            @Override
            public void onVideoFail(String msg) {
                LogUtils.logi(AD_LOG_TAG, "onVideoFail ");
                if (adListener != null) {
                    // Reported as a failed show; unlike loadFail, it does not try the next source.
                    adListener.onAdShowFailed();
                }
            }
        });
    }

    @Override
    public boolean isVideo() {
        return true;
    }

    @Override
    protected String getAdTitle() {
        return mTitle;
    }

    @Override
    public void loadAfterInit() {
        mRewardVideoAd.load();
    }

    @Override
    public void doShow() {
        mRewardVideoAd.showVideoAd();
    }
}
