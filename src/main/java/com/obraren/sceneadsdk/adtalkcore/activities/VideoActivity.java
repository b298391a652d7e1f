/*
 * Hosts a full-screen video ad. onCreate prepares a translucent, keep-screen-on window, inflates
 * the video layout, and hands the ad data and listener taken from HyAdViewHandle to a new
 * AdTalkView placed in the root container. The activity finishes right away when no ad data is
 * available, reporting onVideoFail to the listener, or later when the view signals that the video
 * was closed. Back presses are swallowed, so those two paths are the only ways out.
 */
package com.obraren.sceneadsdk.adtalkcore.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.obraren.sceneadsdk.adtalkcore.HyAdViewHandle;
import com.obraren.sceneadsdk.adtalkcore.beans.AdTalkResponse;
import com.obraren.sceneadsdk.adtalkcore.listener.LoadNativeAdListener;
import com.obraren.sceneadsdk.adtalkcore.views.AdTalkView;
import com.obraren.sceneadsdk.log.LogUtils;

public class VideoActivity extends AppCompatActivity {

    public static final String KEY = "key";

    private ViewGroup mRootView;
    private LoadNativeAdListener mLoadNativeAdListener;
    private String mListenerKey;
    private AdTalkResponse mAdData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(com.obraren.sceneadsdk.adtalkcore.R.layout.adtalk_ad_video);
        mRootView = findViewById(com.obraren.sceneadsdk.adtalkcore.R.id.root);
        initVideo();
    }

    /**
     * 初始化视频
     */
    private void initVideo() {
        // Clears the container first so that a repeated call never stacks a second AdTalkView.
        mRootView.removeAllViews();
        mLoadNativeAdListener = HyAdViewHandle.getVideoListener();
        mAdData = HyAdViewHandle.getVideoAdData();
        // Both values are copied into fields before releaseVideoParams is called, so the activity
        // keeps them whatever the release does to the shared holder.
        HyAdViewHandle.releaseVideoParams();
        if (mAdData == null) {
            LogUtils.logi(null, "获取视频数据失败");
            if (mLoadNativeAdListener != null) {
                mLoadNativeAdListener.onVideoFail("获取视频数据失败");
            }
            // With a null listener the failure is only logged, and the activity still closes.
            finish();
            return;
        }
        AdTalkView adTalkView = new AdTalkView(this);
        adTalkView.setAdData(mAdData, mLoadNativeAdListener);
        if (mLoadNativeAdListener == null) {
            LogUtils.logi(null, "监听为空，将无法接收操作回调");
            LogUtils.logi(null, "监听为空，将无法接收操作回调");
        }
        // Closing the video empties the container before finishing, which removes the AdTalkView
        // from the hierarchy.
        adTalkView.setOnVideoClosedListener(() -> {
            if (mRootView != null) {
                mRootView.removeAllViews();
            }
            finish();
        });
        mRootView.addView(adTalkView);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Left empty so the back key cannot dismiss the ad; it closes only through the video's close
     * callback or the missing-data path.
     */
    @Override
    public void onBackPressed() {
    }

    private void setupWindow() {
        // On API 21 and above, only the navigation bar is made translucent and the status bar is
        // colored transparent. On API 19 and 20, both bars get translucent flags, and below 19 no
        // bar styling is applied. The keep-screen-on flag is added on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                window.setAttributes(layoutParams);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.flags |= (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.setAttributes(layoutParams);
            }
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
