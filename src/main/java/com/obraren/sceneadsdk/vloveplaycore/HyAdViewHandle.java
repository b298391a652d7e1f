/*
 * Wraps one native ad response. The constructor copies tracking URLs from the first ad entry.
 * setRenderView binds a host view, records its size once laid out and reports an impression, while
 * the touch and click listeners capture gestures on that view. playVideo hands the listener and
 * response to VideoActivity through static fields that the static getters read back, so those
 * values are shared by every handle and the latest playVideo call wins. getDefaultView offers a
 * ready-made HyAdView built from the same data in place of a host view.
 */
package com.obraren.sceneadsdk.vloveplaycore;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.vloveplaycore.activities.VideoActivity;
import com.obraren.sceneadsdk.vloveplaycore.beans.VLovePlayerAdResponse;
import com.obraren.sceneadsdk.vloveplaycore.listener.LoadNativeAdListener;
import com.obraren.sceneadsdk.vloveplaycore.utils.ReportUtils;
import com.obraren.sceneadsdk.vloveplaycore.views.HyAdView;

import java.util.List;

public class HyAdViewHandle implements View.OnClickListener, View.OnTouchListener {

    /**
     * 视频播放的回调接口
     */
    private static LoadNativeAdListener sVideoListener;
    /**
     * Callback from the constructor; copied into sVideoListener by playVideo and passed to the
     * default HyAdView.
     */
    private LoadNativeAdListener mLoadNativeAdListener;

    /**
     * 视频数据接口
     */
    private static VLovePlayerAdResponse sVideoAdData;

//    正常下载地址
    private String                  mClickUrl;
//    直接打开的地址
    private String                  mDeepLinkUrl;
    /**
     * These URL lists come from the first ad entry and stay null when the constructor returns
     * early on missing data.
     */
    private List<String>            mAdShowUrl;
    private List<String>            mAdClickUrl;
    private List<String>            mAdDeepLinkUrl;

    /**
     * Download, install, video and mute tracking lists are filled only for reward or interaction
     * video formats that carry ad_tracking; otherwise they stay null.
     */
    private List<String> mAdBeginDownUrl;
    private List<String> mAdEndDownUrl;
    private List<String> mAdBeginInstallUrl;
    private List<String> mAdEndInstallUrl;
    private List<String> mAdInstalledAndOpenUrl;
    private List<String> mVideoLoadedUrl;
    private List<String> mAdMuteUrl;
    private List<String> mAdUnMuteUrl;

    private VLovePlayerAdResponse           mNativeAdData;
    private Context videoContext;
    private View mDefaultView;
    private View mCustomView;

    /**
     * Last touch-down and touch-up coordinates in view-local pixels, truncated from float by
     * onTouch.
     */
    private int downX, downY;
    private int upX, upY;
    boolean isReportedAdClick;
    private int viewW;
    private int viewH;




    /**
     * 面向应用层使用的方法
     */

    public void playVideo() {
        // Without a context no activity can be started, so the call does nothing.
        if (null == videoContext) {
            return;
        }
        // The intent carries no extras, so the listener and ad data are shared only through these
        // static fields, read by getVideoListener and getVideoAdData; a later playVideo on another
        // handle overwrites them.
        sVideoListener = mLoadNativeAdListener;
        sVideoAdData = mNativeAdData;
        Intent intent = new Intent(videoContext, VideoActivity.class);
        // Needed because videoContext may be an application context, which can start an activity
        // only in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        videoContext.startActivity(intent);
    }


    /**
     * @return 用于注册到需要交互的view上
     */
    public View getCustomView() {
        return mCustomView;
    }

    public void registerViewClick(@NonNull View view) {
        view.setOnClickListener(this);
    }


    /**
     * 设置需要注册的交互按钮
     */
    public void setRenderView(@NonNull View view) {
        mCustomView = view;
        mCustomView.setOnClickListener(this);
        // Width and height are read in a posted runnable because the view reports zero before
        // layout; the impression is reported at the same point, once per setRenderView call.
        mCustomView.post(new Runnable() {
            @Override
            public void run() {
                viewW = mCustomView.getWidth();
                viewH = mCustomView.getHeight();

                //广告展示
                LogUtils.logi(null,"广告显示");
                // without an ad (null data or an empty list) there is nothing to report
                if (mAdShowUrl != null) {
                    ReportUtils.reportAdShow(mAdShowUrl, mNativeAdData.getData().getAd_info().get(0).getAdvertiser_type(), mNativeAdData.getData().getAppend_params());
                }
            }
        });
        mCustomView.setOnTouchListener(this);
    }

    public HyAdViewHandle(Context context, final VLovePlayerAdResponse videoData, final LoadNativeAdListener callback) {
        videoContext = context;
        mLoadNativeAdListener = callback;

        isReportedAdClick = false;

        // On missing data the handle keeps the context and callback, but every URL field stays
        // null, which setRenderView checks before reporting.
        if (videoData == null || videoData.getData() == null) {
            LogUtils.logi(null, "Ad data is Null");
            return;
        }
        mNativeAdData = videoData;
        if (mNativeAdData.getData().getAd_info() == null || mNativeAdData.getData().getAd_info().size() == 0) {
            LogUtils.logi(null, "ad list  is Null");
            return;
        }
        // Only the first ad entry is used; any further entries in the list are ignored.
        VLovePlayerAdResponse.AdInfo adInfo = videoData.getData().getAd_info().get(0);
        mClickUrl = adInfo.getClick_url();
        mDeepLinkUrl = adInfo.getDeeplink();
        mAdShowUrl = adInfo.getImpression_url();
        mAdClickUrl = adInfo.getNotice_url();
        mAdDeepLinkUrl = adInfo.getDeeplink_notice_url();

        int adType = videoData.getData().getFormat();

        if (adType == VLovePlayerAdResponse.AdType.rewardVideo || adType == VLovePlayerAdResponse.AdType.interactionVideo) {
            LogUtils.logi(null,"加载视频类型");

            if (adInfo.getAd_tracking() != null) {
                mAdBeginDownUrl = adInfo.getAd_tracking().getDown_start();
                mAdEndDownUrl = adInfo.getAd_tracking().getDown_end();
                mAdBeginInstallUrl = adInfo.getAd_tracking().getInstall_start();
                mAdEndInstallUrl = adInfo.getAd_tracking().getInstall_end();
                mAdInstalledAndOpenUrl = adInfo.getAd_tracking().getApp_open();
                mVideoLoadedUrl = adInfo.getAd_tracking().getVideo_loaded();
                mAdMuteUrl = adInfo.getAd_tracking().getMute();
                mAdUnMuteUrl = adInfo.getAd_tracking().getUnmute();
            }
        } else {
            LogUtils.logi(null,"加载普通非视频广告类型");
        }
    }

    public static void releaseVideoParams() {
        sVideoListener = null;
    }


    public static LoadNativeAdListener getVideoListener() {
        if (sVideoListener == null) {
            LogUtils.logi(null,"视频回调获取失败");
            return null;
        }
        return sVideoListener;
    }

    public static VLovePlayerAdResponse getVideoAdData() {
        if (sVideoAdData == null) {
            LogUtils.logi(null,"视频数据获取失败");
            return null;
        }
        return sVideoAdData;
    }

    public View getDefaultView() {
        // Built lazily once and reused afterwards; returns null when the handle has no context.
        if (mDefaultView == null && videoContext != null) {
            HyAdView hyAdView = new HyAdView(videoContext);
            hyAdView.setAdData(mNativeAdData, mLoadNativeAdListener);
            mDefaultView = hyAdView;
        }
        return mDefaultView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;

            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // and onClick fires.
        return false;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The ad click is handled before the analytics helper records the view click.
        onAdClick(v.getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 广告整体的点击
     */
    private void onAdClick(@NonNull Context context) {

    }


}
