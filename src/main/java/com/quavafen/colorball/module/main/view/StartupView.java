package com.quavafen.colorball.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.quavafen.colorball.R;
import com.quavafen.luckyremove.business.utils.CacheDataModel;
import com.quavafen.colorball.module.main.presenter.ReviewPresenter;
import com.quavafen.luckyremove.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页视图
 */

public class StartupView extends RelativeLayout implements LifecycleEventObserver, IStartUpView {
    private static final int LAUNCH_TIME_WITH_FAIL = 1500;
    private static final int LAUNCH_WAIT_TIME = 10000;
    private static final int AD_WAIT_TIME = 1000;
    // 用来等待广告显示，大于 AD_SHOW_WAIT_TIME 跳过
    private static final int AD_SHOW_WAIT_TIME = 3500;
    private FrameLayout mAdView;
    private ImageView mAdGuideBg;
    private ImageView mLogo;
    private ImageView mAdCover;
    private CacheDataModel mCacheDataModel;

    /**
     * Views are looked up only after inflation finishes. initView must run before initData because
     * loadSdkAd uses mAdView and the presenter calls back into mAdGuideBg.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initData();
    }

    public StartupView(Context context) {
        super(context);
        init();
    }

    public StartupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StartupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot is true, so the layout's children become direct children of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_startup, this, true);
    }

    private void initData() {
        loadSdkAd();
        mPresenter = new ReviewPresenter(getContext(), this);
        mPresenter.loadReviewInfo();

        //页面显示统计
        post(() -> {
            try {
                JSONObject object = new JSONObject();
                object.put("ck_name", "启动页");
                SensorsAnalyticsUtil.trackEvent("page_view", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Two-step gate: the first next() only arms it, and a later one hides the view. An ad click
     * arms it so that coming back from the landing page finishes the launch.
     */
    private boolean canJump = false;

    private void initView() {
        setClickable(true);
        mAdView = findViewById(R.id.view_main_startup_ad);
        mAdCover = findViewById(R.id.fl_main_startup_ad_cover);
        mAdGuideBg = findViewById(R.id.app_guide_bg);
        mLogo = findViewById(R.id.view_main_startup_logo);

        mAdCover.setOnClickListener((v) -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 上报启动页统计
     */
    public void doSdkStatistics() {
        post(() -> {
            try {
                HashMap objectMap = new HashMap();
                objectMap.put("sa_page", "启动页");
                StatisticsManager.getIns(getContext()).doStatistics("SA_Launch", objectMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    AdWorker mAdWorker;
    /**
     * Read by the delayed timeout runnable.
     */
    volatile boolean isAdLoaded = false;
    boolean mIsAdShowed;
    boolean mIsAdClicked = false;
    boolean mIsForeground = false;

    private void loadSdkAd() {

        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(mAdView);

        // getContext() must be an Activity, or this cast throws.
        mAdWorker = new AdWorker((Activity) getContext(), "20", adWorkerParams, new SimpleAdListener() {

            @Override
            public void onAdLoaded() {
                isAdLoaded = true;
                if (mAdWorker != null) {
                    mAdWorker.show();
                }

                // 处理无广告素材
                postDelayed(() -> {
                    if (!mIsAdShowed) {
                        hideView();
                    }
                }, AD_SHOW_WAIT_TIME);
            }

            @Override
            public void onAdShowed() {
                mIsAdShowed = true;
            }

            @Override
            public void onAdClicked() {
                mIsAdClicked = true;
                next();
                // 滑动落地页返回要清理掉
                postDelayed(() -> {
                    if (mIsForeground) {
                        hideView();
                    }
                }, AD_WAIT_TIME);
            }

            @Override
            public void onVideoFinish() {
                // After a click, the resume path hides the view instead.
                if (!mIsAdClicked) {
                    hideView();
                }
            }

            @Override
            public void onAdFailed(String errorMessage) {
                hideViewWithDelay(LAUNCH_TIME_WITH_FAIL);
            }

            @Override
            public void onAdShowFailed() {
                hideViewWithDelay(LAUNCH_TIME_WITH_FAIL);
            }

            @Override
            public void onAdClosed() {
                hideView();
            }
        });
        mAdWorker.load();

        // Overall cap: leave after 10 s if the ad never loads.
        postDelayed(() -> {
            if (!isAdLoaded) {
                hideView();
            }
        }, LAUNCH_WAIT_TIME);
    }

    private boolean isDetached;

    /**
     * Checked both when scheduling and when running, since the view may detach during the delay.
     */
    final void hideViewWithDelay(int delayMillis) {
        if (isDetached){
            return;
        }
        postDelayed(() -> {
            if (isDetached){
                return;
            }
            hideView();
        }, delayMillis);
    }

    /**
     * Reachable from several callbacks and timers.
     */
    final void hideView() {
        setVisibility(View.GONE);
        if (mLauncherView != null) {
            mLauncherView.finishLaunch();
        }
    }

    private ILauncherView mLauncherView;
    private ReviewPresenter mPresenter;

    private void checkCanJump() {
        if (canJump) {
            hideView();
        } else {
            canJump = true;
        }
    }

    final void next() {
        if (canJump) {
            hideView();
        } else {
            canJump = true;
        }
    }

    public void onPause() {
        mIsForeground = false;
    }

    /**
     * Hides only when already armed, e.g. after an ad click.
     */
    public void onResume() {
        if (canJump) {
            next();
        }
        mIsForeground = true;
    }

    public void setOnFinishLaunchCallback(ILauncherView launcherView) {
        mLauncherView = launcherView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending delayed hides. Nulling mAdWorker makes onAdLoaded skip show().
        isDetached = true;
        if (mAdWorker != null) {
            mAdWorker.destroy();
            mAdWorker = null;
        }
    }

    @Override
    public void hideLaunchView() {
        mAdGuideBg.setVisibility(VISIBLE);
        if (mAdCover != null) {
            mAdCover.setVisibility(GONE);
        }
    }

    @Override
    public void setReviewStatus() {
        mAdGuideBg.setVisibility(GONE);
        if (mAdCover != null) {
            mAdCover.setVisibility(VISIBLE);
        }
    }

    /**
     * Mirrors onResume and onPause for lifecycle owners.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event.equals(Lifecycle.Event.ON_RESUME)) {
            if (canJump) {
                checkCanJump();
            }
            mIsForeground = true;
        }
        if (event.equals(Lifecycle.Event.ON_PAUSE)) {
            mIsForeground = false;
        }
    }
}
