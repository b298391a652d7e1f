/*
 * Wraps one native ad response and its listener for display. getDefaultView lazily builds an
 * AdTalkView bound to both. playVideo stores both in static fields before starting VideoActivity,
 * and the static getters return them, logging and returning null when a field is unset.
 */
package com.obraren.sceneadsdk.adtalkcore;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obraren.sceneadsdk.adtalkcore.activities.VideoActivity;
import com.obraren.sceneadsdk.adtalkcore.beans.AdTalkResponse;
import com.obraren.sceneadsdk.adtalkcore.listener.LoadNativeAdListener;
import com.obraren.sceneadsdk.adtalkcore.views.AdTalkView;
import com.obraren.sceneadsdk.log.LogUtils;

public class HyAdViewHandle {
    private View mDefaultView;
    private View mCustomView;
    private AdTalkResponse mNativeAdData;
    private Context videoContext;
    private LoadNativeAdListener mLoadNativeAdListener;
    boolean isReportedAdClick;
    /**
     * Static so that a separately started activity can read them; only one set is held at a time,
     * and the last playVideo call wins.
     */
    private static LoadNativeAdListener sVideoListener;
    private static AdTalkResponse sVideoAdData;

    /**
     * 跳转至视频页面
     */
    public void playVideo() {
        //数据和监听存入静态变量，供视频页面获取
        if (videoContext == null) {
            // Without a context nothing is stored and no activity starts.
            return;
        }
        sVideoListener = mLoadNativeAdListener;
        sVideoAdData = mNativeAdData;
        Intent intent = new Intent(videoContext, VideoActivity.class);
        // Android requires NEW_TASK to start an activity from a context that may not be an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        videoContext.startActivity(intent);
    }


    public View getCustomView() {
        return mCustomView;
    }

    public HyAdViewHandle(Context context, AdTalkResponse mNativeAdData, LoadNativeAdListener adListener) {
        // The context and listener are kept even when the ad data is rejected below.
        this.videoContext = context;
        this.mLoadNativeAdListener = adListener;
        isReportedAdClick = false;
        // With null or empty data, mNativeAdData stays null.
        if (mNativeAdData == null || mNativeAdData.isAdEmpty()) {
            LogUtils.logi(null, "Ad data is Null");
            return;
        }
        this.mNativeAdData = mNativeAdData;
        if (mNativeAdData.isAdEmpty()) {
            LogUtils.logi(null, "ad list  is Null");
        }
    }

    public static void releaseVideoParams() {
        sVideoListener = null;
    }


    public static LoadNativeAdListener getVideoListener() {
        if (sVideoListener == null) {
            LogUtils.logi(null, "视频回调获取失败");
            return null;
        }
        return sVideoListener;
    }

    public static AdTalkResponse getVideoAdData() {
        if (sVideoAdData == null) {
            LogUtils.logi(null, "视频数据获取失败");
            return null;
        }
        return sVideoAdData;
    }

    public View getDefaultView() {
        // Built once and then cached; with a null context the result is null. The view may be
        // bound to null ad data if the constructor rejected it.
        if (mDefaultView == null && videoContext != null) {
            AdTalkView adTalkView = new AdTalkView(videoContext);
            adTalkView.setAdData(mNativeAdData, mLoadNativeAdListener);
            mDefaultView = adTalkView;
        }
        return mDefaultView;
    }
}
