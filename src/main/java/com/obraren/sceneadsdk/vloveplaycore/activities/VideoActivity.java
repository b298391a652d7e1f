/*
 * Shows one ad from a HyAdView in a full-screen activity. onCreate sets the window flags, inflates
 * the layout, and then takes the ad data and listener that HyAdViewHandle holds, releasing them
 * there before it builds the view. With no ad data, the listener gets onVideoFail and the activity
 * finishes. Otherwise the view is added to the root, and the view's close callback clears the root
 * and finishes. The back key is ignored, so it cannot close the activity.
 */
package com.obraren.sceneadsdk.vloveplaycore.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.vloveplaycore.HyAdViewHandle;
import com.obraren.sceneadsdk.vloveplaycore.R;
import com.obraren.sceneadsdk.vloveplaycore.beans.VLovePlayerAdResponse;
import com.obraren.sceneadsdk.vloveplaycore.listener.LoadNativeAdListener;
import com.obraren.sceneadsdk.vloveplaycore.views.HyAdView;

public class VideoActivity extends AppCompatActivity {

    public static final String KEY = "key";
    private ViewGroup mRootView;
    private VLovePlayerAdResponse mAdData;
    private LoadNativeAdListener mLoadNativeAdListener;
    private String mListenerKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.hy_ad_video);
        mRootView = findViewById(R.id.root);
        initVideo();
    }

    /**
     * 初始化直接哟广告视频
     */
    private void initVideo() {
        mRootView.removeAllViews();
        mLoadNativeAdListener = HyAdViewHandle.getVideoListener();
        mAdData = HyAdViewHandle.getVideoAdData();
        // Runs after both values are stored in fields, so this activity keeps its own references
        // whatever the release does to the handle's copy.
        HyAdViewHandle.releaseVideoParams();
        if (mAdData == null) {
            LogUtils.logi(null, "获取视频数据失败");
            if (mLoadNativeAdListener != null) {
                mLoadNativeAdListener.onVideoFail("获取视频数据失败");
            }
            // finish() does not end this method, so the return below is needed to stop a view from
            // being built with null data.
            finish();
            return;
        }
        HyAdView hyAdView = new HyAdView(this);
        hyAdView.setAdData(mAdData, mLoadNativeAdListener);
        // A null listener is still passed to the view above; its only effect here is the log.
        if (mLoadNativeAdListener ==null){
            LogUtils.logi(null, "监听为空，将无法接收操作回调");
            LogUtils.logi(null, "监听为空，将无法接收操作回调");
        }


        // Clears the root before finishing, so the ad view is detached when the activity goes
        // away.
        hyAdView.setOnVideoClosedListener(() -> {
            if (mRootView != null) {
                mRootView.removeAllViews();
            }
            finish();
        });

        // Feed ads take the full width and their own height, centred in the root; any other format
        // is added with the root's default layout params.
        if (mAdData.getData().getFormat() == VLovePlayerAdResponse.AdType.feed) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mRootView.addView(hyAdView, layoutParams);
        } else {
            mRootView.addView(hyAdView);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The body is empty and does not call super, so pressing back neither finishes the activity
     * nor interrupts the ad.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 设置窗口
     */

    private void setupWindow() {
        // From API 21 up, only the navigation bar is made translucent and the status bar is
        // coloured transparent. On 19 and 20, both bars get translucent flags. Below 19, no bar
        // flag is set, while keeping the screen on applies at every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0 和5.0以上版本
                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                window.setAttributes(params);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {//4.4  到 5.0版本
                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(params);
            }
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }
}
