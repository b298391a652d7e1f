/*
 * Adapts a VloveplayInteractionAd to the loader framework. The constructor builds the ad with a
 * listener that turns each ad event into calls on adListener, loadAfterInit starts the network
 * load, and doShow plays the ad. A successful response's first ad_info title is cached in mTitle
 * and returned by getAdTitle, so it stays null until loadSuccess runs. doShow relies on an earlier
 * successful load, because showAd uses the view handle that only a successful load creates.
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
import com.obraren.sceneadsdk.vloveplaycore.ads.VloveplayInteractionAd;
import com.obraren.sceneadsdk.vloveplaycore.beans.BaseResult;
import com.obraren.sceneadsdk.vloveplaycore.beans.VLovePlayerAdResponse;
import com.obraren.sceneadsdk.vloveplaycore.listener.SimpleLoadNativeListener;

public class VloveplayLoader7 extends BaseVLovePlayLoader {


    private VloveplayInteractionAd mInteractionAd;
    private String mTitle;

    public VloveplayLoader7(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String positionId) {
        super(activity, adSource, positionConfigItem, listener, params, positionId);
        // Built once per loader with the positionId from the base class, so it must come after the
        // super call; every callback below reports to the same adListener.
        mInteractionAd = new VloveplayInteractionAd(activity, this.positionId, new SimpleLoadNativeListener() {
            @Override
            public void loadFail(String msg) {
                LogUtils.logi(AD_LOG_TAG, "loadFail " + msg);
                // A failure is handed to loadNext before loadFailStat records the message;
                // adListener itself is not told of the failure here.
                loadNext();
                loadFailStat(msg);
            }

            @Override
            public void loadSuccess(BaseResult<VLovePlayerAdResponse> response) {
                // Reads the first ad_info entry; an empty list or a missing level in the response
                // throws here, before onAdLoaded is reached.
                mTitle = response.getData().getData().getAd_info().get(0).getTitle();
                LogUtils.logw(AD_LOG_TAG, "loadSuccess title " + mTitle);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdClick(int adStyle) {
                LogUtils.logw(AD_LOG_TAG, "onAdClick " + adStyle);
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                // The loader's own onAdClick runs after the external listener has been told.
                VloveplayLoader7.this.onAdClick();
            }

            @Override
            public void onAdShow(View adView, int adStyle) {
                LogUtils.logw(AD_LOG_TAG, "onAdShow " + adStyle);
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                VloveplayLoader7.this.onAdShow();
            }

            @Override
            public void onVideoLoaded(VideoControl videoController) {
                LogUtils.logi(AD_LOG_TAG,"onVideoLoaded ");
            }

            @Override
            public void onVideoFail(String msg) {
                LogUtils.logi(AD_LOG_TAG,"onVideoFail ");
                if (adListener != null) {
                    // A video failure comes after loading, so it is reported as a show failure
                    // rather than a load failure.
                    adListener.onAdShowFailed();
                }
            }

            @Override
            public void onVideoClosed() {
                LogUtils.logi(AD_LOG_TAG,"onVideoClosed ");
                if (adListener != null) {
                    // Closing the video counts as finishing the reward, so onRewardFinish is
                    // always called before onAdClosed.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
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
        mInteractionAd.load();
    }

    @Override
    public void doShow() {
        mInteractionAd.showAd();
    }
}
