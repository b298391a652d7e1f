/*
 * Loads and shows a single AdTalk video ad for one position. The constructor creates an
 * AdTalkVideoAd bound to positionId, with a listener that turns its callbacks into ad-listener
 * events and into the base loader's statistics. loadAfterInit starts the request and doShow asks
 * the video ad to display, so showing follows a loadSuccess. The title captured on a successful
 * load feeds getAdTitle and therefore the extra statistics.
 */
package com.obraren.sceneadsdk.adtalkcore.adloaders;

import android.app.Activity;
import android.view.View;

import com.obraren.sceneadsdk.adtalkcore.listener.VideoControl;
import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.source.AdSource;
import com.obraren.sceneadsdk.adtalkcore.ads.AdTalkVideoAd;
import com.obraren.sceneadsdk.adtalkcore.beans.AdTalkResponse;
import com.obraren.sceneadsdk.adtalkcore.beans.BaseResult;
import com.obraren.sceneadsdk.adtalkcore.listener.SimpleLoadNativeListener;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.IAdListener;
import com.obraren.sceneadsdk.log.LogUtils;

public class AdTalkLoader1 extends BaseAdTalkLoader {

    private AdTalkVideoAd mRewardVideoAd;
    private String mTitle;

    public AdTalkLoader1(Activity activity, AdSource ad, PositionConfigBean.PositionConfigItem adPositionItem, IAdListener listener, AdWorkerParams adWorkerParams, String sdkSupplierId) {
        super(activity, ad, adPositionItem, listener, adWorkerParams, sdkSupplierId);
        mRewardVideoAd = new AdTalkVideoAd(activity, positionId, new SimpleLoadNativeListener() {
            @Override
            public void loadFail(String msg) {
                // On failure, the next source is tried via loadNext before the failure statistic
                // is recorded.
                LogUtils.logi(AD_LOG_TAG, "loadFail " + msg);
                loadNext();
                loadFailStat(msg);
            }

            @Override
            public void loadSuccess(BaseResult<AdTalkResponse> bean) {
                LogUtils.logw(AD_LOG_TAG, "loadSuccess ");
                // The title is taken only when the response holds at least one ad. Otherwise
                // mTitle keeps its earlier value, which is null before any success, and onAdLoaded
                // still fires.
                if (bean.getData().getAds() != null && bean.getData().getAds().size() > 0) {
                    mTitle = bean.getData().getAd().getMaterialInfo().getTitle();
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdClick(int creative) {
                // The external listener hears of the click first, then the base class records
                // click statistics.
                LogUtils.logw(AD_LOG_TAG, "onAdClick " + creative);
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                AdTalkLoader1.this.onAdClick();
            }

            @Override
            public void onAdShow(View adView, int creative) {
                LogUtils.logw(AD_LOG_TAG, "onAdShow " + creative);
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                AdTalkLoader1.this.onAdShow();
            }

            @Override
            public void onVideoLoaded(VideoControl videoControl) {
                // Only logs; the VideoControl is not kept.
                LogUtils.logi(AD_LOG_TAG, "onVideoLoaded ");
            }

            @Override
            public void onVideoFail(String msg) {
                // A video failure is reported as a show failure rather than a load failure, so no
                // fallback to the next source starts here.
                LogUtils.logi(AD_LOG_TAG, "onVideoFail ");
                if (adListener != null) {
                    adListener.onAdShowFailed();
                }
            }

            @Override
            public void onVideoClosed() {
                // On every close, onRewardFinish is sent right before onAdClosed; no separate
                // check of play progress is made here.
                LogUtils.logi(AD_LOG_TAG, "onVideoClosed ");
                if (adListener != null) {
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
    public boolean isVideo() {
        return true;
    }

    @Override
    public void loadAfterInit() {
        mRewardVideoAd.load();
    }

    @Override
    public void doShow() {
        mRewardVideoAd.onShow();
    }
}
