/*
 * Loads and shows a video ad through VloveVideoAd and turns its callbacks into IAdListener events.
 * The constructor builds the VloveVideoAd with an anonymous listener; loadAfterInit starts the
 * load and doShow plays the video. A successful load stores the first ad's title for statistics
 * before reporting loaded, and a failed one moves to the next source. A close always reports the
 * reward as finished, before reporting closed.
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

public class VloveplayLoader1 extends BaseVLovePlayLoader {

    private VloveVideoAd mRewardVideoAd;
    private String mTitle;

    public VloveplayLoader1(Activity context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String positionId) {
        super(context, adSource, positionConfigItem, listener, adWorkerParams, positionId);
        // The listener is bound to this loader: each callback goes to adListener and, for show and
        // click, to the base statistics.
        mRewardVideoAd = new VloveVideoAd(context, this.positionId, new SimpleLoadNativeListener() {
            @Override
            public void loadSuccess(BaseResult<VLovePlayerAdResponse> data) {
                LogUtils.logw(AD_LOG_TAG, "loadSuccess ");
                VLovePlayerAdResponse vLoveADData = data.getData();
                List<VLovePlayerAdResponse.AdInfo> ad_info = vLoveADData.getData().getAd_info();
                // Only the first AdInfo is read, so the response must hold at least one; an empty
                // list throws here before onAdLoaded is called.
                VLovePlayerAdResponse.AdInfo ad = ad_info.get(0);
                mTitle = ad.getTitle();

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void loadFail(String msg) {
                LogUtils.logi(AD_LOG_TAG, "loadFail "+msg );
                // Hands over to the next ad source first, then records this source's failure with
                // its message.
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
                // Reports to the caller first, then runs the show statistics of
                // BaseVLovePlayLoader.
                VloveplayLoader1.this.onAdShow();
            }

            @Override
            public void onAdClick(int adStyle) {
                LogUtils.logw(AD_LOG_TAG, "onAdClick " + adStyle);
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                VloveplayLoader1.this.onAdClick();
            }

            @Override
            public void onVideoClosed() {
                LogUtils.logi(AD_LOG_TAG, "onVideoClosed ");
                if (adListener != null) {
                    // There is no check on how far the video played: every close grants the
                    // reward, and the reward comes before closed.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoFail(String msg) {
                LogUtils.logi(AD_LOG_TAG, "onVideoFail ");
                if (adListener != null) {
                    // A failure while showing is reported as a failed show rather than a load
                    // failure, so no next source is tried.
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
