/*
 * Shows one ad from a VLovePlayerAdResponse inside a FrameLayout as an image, a text-with-icon
 * feed item or a video, and reports impression, click, video progress and close to the tracking
 * URL lists it keeps. setAdData stores the response and, in a posted block, picks an init method
 * by format. Each init method copies the first AdInfo's URLs into fields that onAdClick,
 * onCloseClicked and the video report tasks read later. Video plays through a MediaPlayer created
 * when the TextureView's surface becomes available; onPrepared starts playback, and
 * handleReportVideo posts a task that runs every second to update the countdown or close button
 * and send progress reports. Touch coordinates and view size, recorded by onTouchEvent and
 * onSizeChanged, go into the click report.
 */
package com.obraren.sceneadsdk.vloveplaycore.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.vloveplaycore.listener.VideoControl;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.vloveplaycore.R;
import com.obraren.sceneadsdk.vloveplaycore.activities.WebViewActivity;
import com.obraren.sceneadsdk.adtalkcore.beans.BaseResult;
import com.obraren.sceneadsdk.vloveplaycore.beans.VLovePlayerAdResponse;
import com.obraren.sceneadsdk.vloveplaycore.listener.LoadNativeAdListener;
import com.obraren.sceneadsdk.vloveplaycore.listener.OnVideoClosedListener;
import com.obraren.sceneadsdk.vloveplaycore.utils.DownloadUtils;
import com.obraren.sceneadsdk.adtalkcore.net.HttpUtils;
import com.obraren.sceneadsdk.adtalkcore.utils.NetResultListener;
import com.obraren.sceneadsdk.vloveplaycore.utils.ReportUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the MediaPlayer callbacks itself, so play() registers this view as the listener for
 * buffering, completion, prepare and size events; VideoControl exposes playVideo, pauseVideo,
 * stopVideo, voice and replay to callers.
 */
public class HyAdView extends FrameLayout implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        View.OnClickListener, VideoControl {

    private LoadNativeAdListener mLoadNativeAdListener;
    private VLovePlayerAdResponse mNativeAdData;
    /**
     * Coordinates in view pixels from the last ACTION_DOWN and ACTION_UP, truncated to int by
     * onTouchEvent and passed unchanged to the click report.
     */
    int downX;
    int downY;
    int upX;
    int upY;
    /**
     * Last size from onSizeChanged; both stay 0 until the first layout, so a click before that
     * reports a 0 x 0 view.
     */
    int viewW;
    int viewH;
    /**
     * Set by onPrepared and cleared when a video init starts or the texture is destroyed;
     * onCompletion and the resume in onWindowVisibilityChanged act only while it is true.
     */
    private boolean isPrepare;
    /**
     * True only while the window is VISIBLE; playVideo checks it so that a player which prepares
     * while hidden is not started.
     */
    private boolean isVisibility;
    /**
     * Reset by setAdData and set by onCompletion; once it is true, a window becoming visible no
     * longer restarts playback.
     */
    private boolean isVideoFinish;
    private OnVideoClosedListener mOnVideoClosedListener;
    /**
     * Advertiser type of the first AdInfo, passed to every ReportUtils call.
     */
    private int mReportType;
    /**
     * Makes the click report fire once per view instance; setAdData never resets it, so a reused
     * view reports only its first click.
     */
    boolean isReportedAdClick;
    private String mClickUrl;
    /**
     * Tracking URL lists copied from the first AdInfo. The download, install, progress and
     * app-open lists are set only by initVideoAd, so for image and feed ads they are null unless
     * an earlier video ad on this view set them.
     */
    private List<String> mAdShowUrl;
    private List<String> mAdClickUrl;
    private List<String> mAdBeginDownUrl;
    private List<String> mAdEndDownUrl;
    private List<String> mAdBeginInstallUrl;
    private List<String> mAdEndInstallUrl;
    private String mApkDownloadClickId;
    private List<String> mAdAppOpenUrl;
    private List<String> mAdVideoLoaded;
    /**
     * Progress checkpoints, each with a rate in percent and a URL. They are consumed strictly in
     * list order, one at a time, so a later entry with a smaller rate waits until the earlier one
     * has been reached.
     */
    private List<VLovePlayerAdResponse.VideoPercent> mAdVideoUrl;
    private List<String> mAdVideoCloseUrl;
    private List<String> mAdDeepLinkUrl;
    private String mDeepLinkUrl;
    /**
     * Created once and reused; it reposts itself every second while the video plays.
     */
    private Runnable mVideoReportTask;
    /**
     * Index of the next entry in mAdVideoUrl to report.
     */
    private int mReportProgress;

    //Image
    private ImageView mImageView;
    private TextureView mTextureView;
    private SurfaceView mSurfaceView;
    private TextView mTitleView;
    private TextView mDescView;
    private TextView mVideoCloseView;
    private ProgressBar mVideoLoadingView;
    private View mVideoLayout;
    private View mVideoExtLayout;
    /**
     * Replaced by a new player each time the TextureView surface becomes available, and set to
     * null when that surface is destroyed.
     */
    private MediaPlayer mMediaPlayer;
    private Surface mTextureSurface;
    private SurfaceHolder mSurfaceHolder;
    private ImageView mVideoLogoView;
    private TextView mVideoTitleView;
    private TextView mVideoSubTitleView;
    /**
     * Countdown task for interaction videos, also created once and reused.
     */
    private Runnable mInteractionVideoReportTask;

    public HyAdView(@NonNull Context context) {
        this(context, null);
    }

    public HyAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The default layout is inflated before any ad is set, and the
     * whole view is its own click target, so a click anywhere not consumed by a child reaches
     * onAdClick.
     */
    public HyAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithDefaultLayout(context);
        setOnClickListener(this);
        isReportedAdClick = false;
    }

    /**
     * Inflates hy_ad_view into this FrameLayout and caches its children; every other method uses
     * these views without a null check.
     */
    private void initWithDefaultLayout(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.hy_ad_view, this, true);
        mImageView = findViewById(R.id.imageView);
        mTextureView = findViewById(R.id.textureView);
        mSurfaceView = findViewById(R.id.surfaceView);
        mTitleView = findViewById(R.id.imageTitle);
        mDescView = findViewById(R.id.desc);
        mVideoCloseView = findViewById(R.id.close);
        mVideoLoadingView = findViewById(R.id.loading);
        mVideoLayout = findViewById(R.id.video);
        mVideoExtLayout = findViewById(R.id.video_ext);
        mVideoLogoView = findViewById(R.id.video_logo);
        mVideoTitleView = findViewById(R.id.video_sub_title);
        mVideoSubTitleView = findViewById(R.id.video_title);
    }

    public void setOnVideoClosedListener(OnVideoClosedListener l) {
        this.mOnVideoClosedListener = l;
    }

    /**
     * Handles a click. It sends the click report once, tells the listener, then acts on the
     * advertiser type and open type of the first AdInfo. It returns early when no ad data has been
     * accepted yet.
     */
    private void onAdClick() {
        if (mNativeAdData == null) {
            return;
        }
        List<VLovePlayerAdResponse.AdInfo> listData = mNativeAdData.getData().getAd_info();
        LogUtils.logi(null, "广告点击, open type " + listData.get(0).getOpen_type());
        String cparam = mNativeAdData.getData().getAppend_params();

        // Only the first click is reported; later clicks skip the report but still notify the
        // listener and repeat the action.
        if (!isReportedAdClick) {
            ReportUtils.reportAdClick(mAdClickUrl, mReportType, viewW, viewH, downX, downY, upX, upY, cparam);
            isReportedAdClick = true;
        }
        if (null != mLoadNativeAdListener) {
            mLoadNativeAdListener.onAdClick(mNativeAdData.getData().getFormat());
        }
        boolean isOpen = false;
        // Advertiser type 0 takes the deeplink route. If the deeplink is empty, or openDeepLink
        // returns false, it opens mClickUrl the same way. The deeplink notice is reported whether
        // or not either of them opened.
        if (mNativeAdData.getData().getAd_info().get(0).getAdvertiser_type() == 0) {//deeplink
            if (!TextUtils.isEmpty(mDeepLinkUrl)) {
                isOpen = ReportUtils.openDeepLink(getContext(), mDeepLinkUrl);
            }
            if (!isOpen) {
                if (!TextUtils.isEmpty(mClickUrl)) {
                    ReportUtils.openDeepLink(getContext(), mClickUrl);
                }
            }
            LogUtils.logi(null, "广告交互类型：deeplink");
            ReportUtils.reportCommon(mAdDeepLinkUrl, mReportType, mNativeAdData.getData().getAppend_params());
        } else {
            // Any other advertiser type branches on the open type; the no-interaction and
            // app-store types only log.
            int openType = mNativeAdData.getData().getAd_info().get(0).getOpen_type();
            switch (openType) {
                case VLovePlayerAdResponse.OpenType.other://无交互
                    LogUtils.logi(null, "广告交互类型：无交互");
                    break;
                case VLovePlayerAdResponse.OpenType.appStore://应用市场打开
                case VLovePlayerAdResponse.OpenType.googlePlay:
                    LogUtils.logi(null, "广告交互类型：应用市场打开");
                    break;
                case VLovePlayerAdResponse.OpenType.innerBrowser://打开网页
                case VLovePlayerAdResponse.OpenType.outsideBrowser:
                    LogUtils.logi(null, "广告交互类型：打开网页");
                    // Web types open WebViewActivity with the click URL and copies of the
                    // download, install and open tracking lists, so the page can report those
                    // stages. A null list is passed as a null extra. NEW_TASK is needed because
                    // getContext() need not be an Activity.
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", mClickUrl);
                    intent.putStringArrayListExtra("start_download", mAdBeginDownUrl != null ? new ArrayList<>(mAdBeginDownUrl) : null);
                    intent.putStringArrayListExtra("end_download", mAdEndDownUrl != null ? new ArrayList<>(mAdEndDownUrl) : null);
                    intent.putStringArrayListExtra("start_install", mAdBeginInstallUrl != null ? new ArrayList<>(mAdBeginInstallUrl) : null);
                    intent.putStringArrayListExtra("end_install", mAdEndInstallUrl != null ? new ArrayList<>(mAdEndInstallUrl) : null);
                    intent.putStringArrayListExtra("open_after_install", mAdAppOpenUrl != null ? new ArrayList<>(mAdAppOpenUrl) : null);
                    intent.putExtra("report_type", mReportType);
                    intent.putExtra("append_params", mNativeAdData.getData().getAppend_params());
                    getContext().startActivity(intent);
                    break;
                // Direct download: the click URL is fetched first, and the real APK link comes
                // from the JSON in its response, read by parseApkUrl. An empty click URL returns
                // without a toast.
                case VLovePlayerAdResponse.OpenType.apk://直接下载
                    LogUtils.logi(null, "广告交互类型：直接下载");
                    if (TextUtils.isEmpty(mClickUrl)) {
                        LogUtils.logi(null, "下载连接为空，取消下载");
                        return;
                    }
                    LogUtils.logi(null, "请求apk 下载地址：" + mClickUrl);
                    // Both outcomes end in parseApkUrl or the failure toast. The toast is posted
                    // to this view, so it does not depend on the thread these callbacks run on.
                    HttpUtils.doGet(mClickUrl, new NetResultListener() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            parseApkUrl(result);
                        }

                        @Override
                        public void onError(String error) {
                            showDownloadApkFail();
                        }
                    });
                    break;
                default:
                    LogUtils.logi(null, "广告交互类型：未知");
                    break;

            }
        }
    }

    /**
     * Posts the toast through the view so that it is shown on the UI thread.
     */
    private void showDownloadApkFail() {
        post(() -> Toast.makeText(getContext(), "广告下载失败", Toast.LENGTH_SHORT).show());
    }

    /**
     * Expects the result data to be an okhttp Response whose body is JSON shaped like {ret,
     * data:{clickid, dstlink}}. For example, ret 0 with a non-empty dstlink starts a download. A
     * null result or body, an empty body, ret 1, or a missing data object or empty dstlink shows
     * the failure toast.
     */
    private void parseApkUrl(BaseResult result) {
        if (result == null) {
            showDownloadApkFail();
            return;
        }
        Response response = (Response) result.getData();
        if (response == null || response.body() == null) {
            showDownloadApkFail();
            return;
        }
        String responseStr = null;
        try {
            // string() reads and consumes the body. An IOException leaves responseStr null, and
            // the next check turns that into the failure toast.
            responseStr = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(responseStr)) {
            showDownloadApkFail();
            return;
        }

        // ret starts at -1 so a JSON parse failure counts as failure. optInt returns 0 for a
        // missing "ret", though, so a response with no ret but with a dstlink is accepted.
        int ret = -1;
        String dstLink = "";
        String clickid = "";

        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            ret = jsonObject.optInt("ret");

            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                clickid = dataObject.optString("clickid");
                dstLink = dataObject.optString("dstlink");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (ret == 0 && !TextUtils.isEmpty(dstLink)) {
            mApkDownloadClickId = clickid;
            List<VLovePlayerAdResponse.AdInfo> listData = mNativeAdData.getData().getAd_info();
            String name = listData.get(0).getPackage_name();
            // The file name is the package name plus the current millis. For example, package p at
            // millis 1000 gives p_1000.apk, and a null package name gives null_1000.apk. Repeated
            // clicks therefore produce distinct file names.
            String fileName = name + "_" + System.currentTimeMillis() + ".apk";
            // DownloadUtils gets every tracking list and the click id so that it can report the
            // later download, install and open stages.
            new DownloadUtils(getContext(), dstLink, name, fileName)
                    .setNotify(fileName, "下载中，请稍后...")
                    .startDownloadWithReport(mAdBeginDownUrl, mAdEndDownUrl,
                            mAdBeginInstallUrl, mAdEndInstallUrl, mAdAppOpenUrl, mReportType,
                            mNativeAdData.getData().getAppend_params(),
                            mApkDownloadClickId);
        } else {
            showDownloadApkFail();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewW = w;
        this.viewH = h;
    }

    /**
     * The listener is stored and isVideoFinish reset before validation, so even a rejected
     * response replaces the previous listener. Invalid data only logs and keeps the previous ad
     * data.
     */
    public void setAdData(VLovePlayerAdResponse data, LoadNativeAdListener l) {
        this.mLoadNativeAdListener = l;
        isVideoFinish = false;
        if (data == null || data.getData() == null ||
                data.getData().getAd_info() == null ||
                data.getData().getAd_info().size() == 0) {
            LogUtils.logi(null, "Ad data is Null");
            return;
        }

        mNativeAdData = data;

        // Set right away, before the posted render runs, so a click in between already reports
        // with the new type.
        mReportType = mNativeAdData.getData().getAd_info().get(0).getAdvertiser_type();
        // Rendering runs later on the UI thread. The impression is reported after the init method
        // even for an unknown format, which then uses whatever impression list an earlier ad left.
        post(() -> {
            VLovePlayerAdResponse.AdInfo adInfo = mNativeAdData.getData().getAd_info().get(0);
            int format = mNativeAdData.getData().getFormat();
            switch (format) {
                case VLovePlayerAdResponse.AdType.interaction:// image
                    initImageAd(adInfo);
                    break;
                case VLovePlayerAdResponse.AdType.feed:// text with icon
                    initTextIconAd(adInfo);
                    break;
                case VLovePlayerAdResponse.AdType.interactionVideo:// interaction video
                    initVideoAd(adInfo);
                    break;
                case VLovePlayerAdResponse.AdType.rewardVideo:// video
                    initVideoAd(adInfo);
                    break;
                default:
                    LogUtils.logi(null, "Unknown Ad type");
                    break;
            }
            LogUtils.logi(null, "广告显示");
            if (null != mLoadNativeAdListener) {
                mLoadNativeAdListener.onAdShow(this, mNativeAdData.getData().getFormat());
            }
            ReportUtils.reportAdShow(mAdShowUrl, mReportType, mNativeAdData.getData().getAppend_params());
        });
    }

    /**
     * Copies the click and tracking URLs and shows the title and body only when they are
     * non-empty. It loads the first image, or an empty URL when the list is missing, and turns the
     * close view into a close button wired to onCloseClicked.
     */
    private void initImageAd(VLovePlayerAdResponse.AdInfo snippets) {
        LogUtils.logi(null, "initImageAd");
        if (snippets == null) {
            LogUtils.logi(null, "initAd Fail:AdInfo data is null");
            return;
        }
        mClickUrl = snippets.getClick_url();
        mDeepLinkUrl = snippets.getDeeplink();
        mAdShowUrl = snippets.getImpression_url();
        mAdClickUrl = snippets.getNotice_url();
        mAdDeepLinkUrl = snippets.getDeeplink_notice_url();
        if (!TextUtils.isEmpty(snippets.getTitle())) {
            mTitleView.setText(snippets.getTitle());
            mTitleView.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(snippets.getBody())) {
            mDescView.setText(snippets.getBody());
            mDescView.setVisibility(VISIBLE);
        }
        String url = "";
        if (snippets.getImage_list() != null && snippets.getImage_list().size() > 0) {
            List<VLovePlayerAdResponse.ImageInfo> images = snippets.getImage_list();
            url = images.get(0).getUrl();
        }
        Glide.with(mImageView).load(url).into(mImageView);

        mVideoCloseView.setVisibility(VISIBLE);
        mVideoCloseView.setBackgroundResource(R.drawable.module_vloveplay_ad_close);
        mVideoCloseView.setOnClickListener(v -> {
            onCloseClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Besides the common URLs, it takes the download, install, progress, close, loaded and
     * app-open lists from ad_tracking. If ad_tracking is null, those fields keep their previous
     * values.
     */
    private void initVideoAd(VLovePlayerAdResponse.AdInfo snippets) {
        if (snippets == null) {
            LogUtils.logi(null, "initAd Fail:Snippet data is null");
            return;
        }

        LogUtils.logi(null, "initVideoAd");
        mClickUrl = snippets.getClick_url();
        mDeepLinkUrl = snippets.getDeeplink();
        mAdShowUrl = snippets.getImpression_url();
        mAdClickUrl = snippets.getNotice_url();
        mAdDeepLinkUrl = snippets.getDeeplink_notice_url();
        if (snippets.getAd_tracking() != null) {

            VLovePlayerAdResponse.AdTracking adTracking = snippets.getAd_tracking();
            mAdBeginDownUrl = adTracking.getDown_start();
            mAdEndDownUrl = adTracking.getDown_end();
            mAdBeginInstallUrl = adTracking.getInstall_start();
            mAdEndInstallUrl = adTracking.getInstall_end();
            mAdVideoUrl = adTracking.getPlay_percentage();
            mAdVideoCloseUrl = adTracking.getVideo_close();
            mAdVideoLoaded = adTracking.getVideo_loaded();
            mAdAppOpenUrl = adTracking.getApp_open();
        }
        LogUtils.logi(null, "视频链接：" + snippets.getVideo_url());
        mVideoLoadingView.setVisibility(VISIBLE);
        isPrepare = false;
        mTextureView.setVisibility(VISIBLE);
        // Playback begins only when the TextureView supplies a surface, through initTextureView;
        // the loading spinner stays until playVideo hides it.
        initTextureView(snippets.getVideo_url());

        // The icon goes into mImageView, which covers the video until playVideo hides it 300 ms
        // after starting.
        Glide.with(mImageView).load(snippets.getIcon()).into(mImageView);
        mVideoLogoView.setVisibility(GONE);
        if (!TextUtils.isEmpty(snippets.getTitle())) {
            mVideoTitleView.setText(snippets.getTitle());
            mVideoTitleView.setVisibility(VISIBLE);
        } else {
            mVideoTitleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(snippets.getBody())) {
            mVideoSubTitleView.setText(snippets.getBody());
            mVideoSubTitleView.setVisibility(VISIBLE);
        } else {
            mVideoSubTitleView.setVisibility(GONE);
        }
        // video_resolution must be WIDTHxHEIGHT, for example "1280x720"; a null value, or a
        // missing or non-numeric part, throws here.
        String videoWidthSize = snippets.getVideo_resolution();
        String[] array = videoWidthSize.split("x");
        changeImageSize(Integer.parseInt(array[0]), Integer.parseInt(array[1]));
    }

    /**
     * The feed close button removes this view from its parent itself, then notifies both listeners
     * and reports the close, without going through onCloseClicked. The view is then made full
     * width with wrap-content height, so getLayoutParams must already be non-null when the posted
     * render runs.
     */
    private void initTextIconAd(VLovePlayerAdResponse.AdInfo snippets) {
        LogUtils.logi(null, "initTextIconAd");
        if (snippets == null) {
            LogUtils.logi(null, "initAd Fail:Snippet data is null");
            return;
        }
        mClickUrl = snippets.getClick_url();
        mDeepLinkUrl = snippets.getDeeplink();
        mAdShowUrl = snippets.getImpression_url();
        mAdClickUrl = snippets.getNotice_url();
        mAdDeepLinkUrl = snippets.getDeeplink_notice_url();
        if (!TextUtils.isEmpty(snippets.getTitle())) {
            mTitleView.setText(snippets.getTitle());
            mTitleView.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(snippets.getBody())) {
            mDescView.setText(snippets.getBody());
            mDescView.setVisibility(VISIBLE);
        }
        String url = "";
        if (snippets.getImage_list() != null && snippets.getImage_list().size() > 0) {
            List<VLovePlayerAdResponse.ImageInfo> images = snippets.getImage_list();
            url = images.get(0).getUrl();
        }
        Glide.with(mImageView).load(url).into(mImageView);

        mVideoCloseView.setVisibility(VISIBLE);
        mVideoCloseView.setBackgroundResource(R.drawable.module_vloveplay_feed_close);
        mVideoCloseView.setOnClickListener(v -> {
            ViewParent parent = getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this);
            }
            if (mLoadNativeAdListener != null) {
                mLoadNativeAdListener.onVideoClosed();
            }
            if (mOnVideoClosedListener != null) {
                mOnVideoClosedListener.onClosed();
            }
            ReportUtils.reportCommon(mAdVideoCloseUrl, mReportType, mNativeAdData.getData().getAppend_params());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.setLayoutParams(layoutParams);

        // The close button's margins and size are halved by integer division, so a 40x40 button
        // with 16 px margins becomes 20x20 with 8 px margins.
        FrameLayout.LayoutParams closeLayoutParam = (LayoutParams) mVideoCloseView.getLayoutParams();
        closeLayoutParam.topMargin = closeLayoutParam.topMargin / 2;
        closeLayoutParam.rightMargin = closeLayoutParam.rightMargin / 2;
        closeLayoutParam.width = closeLayoutParam.width / 2;
        closeLayoutParam.height = closeLayoutParam.height / 2;
        mVideoCloseView.setLayoutParams(closeLayoutParam);

        requestLayout();
    }

    private void initSurfaceView(final String url) {
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setKeepScreenOn(true);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setDisplay(mSurfaceHolder);
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback2() {

            /**
             *Invoked when the underlying surface is created.
             */
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                //surface 创建成功后 开始加载数据
                try {
                    play(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (null != mLoadNativeAdListener) {
                        mLoadNativeAdListener.onVideoFail(e.getMessage());
                    }
                }
            }

            /**
             * Invoked when the underlying surface is destroyed.
             * At the end of this method,the surface will be destroyed.
             * Make sure you stop all uses of the surface
             * and unregister all callbacks in this method synchronously.
             */
            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                //surface 销毁 停止视频播放
                mMediaPlayer.stop();
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceRedrawNeeded(@NonNull SurfaceHolder holder) {

            }
        });
    }

    /**
     * Notifies onVideoLoading, registers this view for every player callback and prepares
     * asynchronously; onPrepared continues from there. setDataSource needs a player in the idle
     * state, and initTextureView makes a fresh player for each surface.
     */
    private void play(String url) throws IOException {
        if (null != mLoadNativeAdListener) {
            mLoadNativeAdListener.onVideoLoading();
        }
        mMediaPlayer.setDataSource(url);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(false);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.prepareAsync();
    }

    /**
     * Ties the player's lifetime to the texture: each available texture gets a new MediaPlayer and
     * Surface. On destroy, the player is stopped, released and nulled, the surface is released,
     * and both report tasks are removed so they no longer run against the released player.
     */
    private void initTextureView(final String url) {
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                mTextureSurface = new Surface(surface);
                try {
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setSurface(mTextureSurface);
                    play(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != mLoadNativeAdListener) {
                        mLoadNativeAdListener.onVideoFail(e.getMessage());
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                mMediaPlayer.stop();
                // a new texture makes a new player and surface
                mMediaPlayer.release();
                mMediaPlayer = null;
                mTextureSurface.release();
                // Cleared so that onCompletion and the visibility resume ignore this player until
                // the next onPrepared. Returning true lets TextureView release the SurfaceTexture
                // itself.
                isPrepare = false;
                removeCallbacks(mVideoReportTask);
                removeCallbacks(mInteractionVideoReportTask);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * Counts as finished only if the player had prepared and is no longer playing. It then marks
     * the video finished, swaps the countdown for a close button and tells the listener.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isPrepare) {
            if (!mp.isPlaying()) {
                isVideoFinish = true;
                handleVideoFinish();
                if (null != mLoadNativeAdListener) {
                    mLoadNativeAdListener.onVideoFinish();
                }
            }
        }
    }

    /**
     * Shows the end layout and replaces the countdown text with an empty close button that runs
     * onCloseClicked.
     */
    private void handleVideoFinish() {
        // 视频播放完毕
        mVideoExtLayout.setVisibility(VISIBLE);
        mVideoCloseView.setBackgroundResource(R.drawable.hy_ad_close);
        mVideoCloseView.setText("");
        mVideoCloseView.setOnClickListener(v -> {
            onCloseClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Shared close path for image ads, finished videos and interaction videos past 25%. It does
     * not remove the view, leaving that to the listeners, and it always reports to
     * mAdVideoCloseUrl whatever the ad format.
     */
    private void onCloseClicked() {
        if (mLoadNativeAdListener != null) {
            mLoadNativeAdListener.onVideoClosed();
        }
        if (mOnVideoClosedListener != null) {
            mOnVideoClosedListener.onClosed();
        }
        ReportUtils.reportCommon(mAdVideoCloseUrl, mReportType, mNativeAdData.getData().getAppend_params());
    }

    /**
     * The duration is shown in whole seconds, so 15500 ms shows "15s". onVideoLoaded is called
     * before playVideo, so listeners see the ad as loaded before it plays.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepare = true;
        mVideoCloseView.setText(mMediaPlayer.getDuration() / 1000 + "s");

        if (mLoadNativeAdListener != null) {
            mLoadNativeAdListener.onVideoLoaded(this);
        }
        playVideo();
    }

    /**
     * Each second, progress is position / duration * 100, so 4000 of 15000 ms gives 26. From 25%
     * on, the close view is a working close button. Before that it shows the remaining seconds,
     * for example (15000 - 3000) / 1000 = 12s, and ignores clicks. The task keeps reposting itself
     * even while paused, until onSurfaceTextureDestroyed removes it.
     */
    private void handleReportInteractionVideo() {
        LogUtils.logi(null, "handleReportInteractionVideo");
        if (mInteractionVideoReportTask == null) {
            mInteractionVideoReportTask = () -> {
                LogUtils.logi(null, "handleReportInteractionVideo runnable");
                int currentProgress = (int) (mMediaPlayer.getCurrentPosition() / (float) mMediaPlayer.getDuration() * 100);
                if (currentProgress >= 25) {
                    mVideoCloseView.setVisibility(VISIBLE);
                    mVideoCloseView.setBackgroundResource(R.drawable.module_vloveplay_ad_close);
                    mVideoCloseView.setText("");
                    mVideoCloseView.setOnClickListener(v -> {
                        onCloseClicked();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                } else {
                    mVideoCloseView.setVisibility(VISIBLE);
                    mVideoCloseView.setBackgroundResource(R.drawable.hy_ad_time_bg);
                    mVideoCloseView.setText((mMediaPlayer.getDuration() - mMediaPlayer.getCurrentPosition()) / 1000 + "s");
                    mVideoCloseView.setOnClickListener(null);
                }
                postDelayed(mInteractionVideoReportTask, 1000);
            };
        } else {
            // Removing any pending run before posting keeps a single chain, so a second call does
            // not double the tick rate.
            removeCallbacks(mInteractionVideoReportTask);
        }

        post(mInteractionVideoReportTask);
    }

    /**
     * Runs only when progress checkpoints exist. While playing, each tick shows the remaining time
     * with no close action and reports at most one reached checkpoint. With rates [25, 50, 75] at
     * 60%, 25 is reported now and 50 one second later. Once the player stops, the task no longer
     * reposts itself.
     */
    private void handleRewardVideo() {
        if (mAdVideoUrl != null && !mAdVideoUrl.isEmpty()) {
            LogUtils.logi(null, "开始视频上报，需要上报次数：" + (mAdVideoUrl != null ? mAdVideoUrl.size() : 0));
            if (mVideoReportTask == null) {
                mVideoReportTask = new Runnable() {
                    @Override
                    public void run() {
                        int currentProgress = (int) (mMediaPlayer.getCurrentPosition() / (float) mMediaPlayer.getDuration() * 100);
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()
                        && mAdVideoUrl != null && !mAdVideoUrl.isEmpty()) {
                            LogUtils.logi(null, "视频播放进度：" + currentProgress + "%");
                            mVideoCloseView.setVisibility(VISIBLE);
                            mVideoCloseView.setOnClickListener(null);
                            mVideoCloseView.setBackgroundResource(R.drawable.hy_ad_time_bg);
                            mVideoCloseView.setText((mMediaPlayer.getDuration() - mMediaPlayer.getCurrentPosition()) / 1000 + "s");
                            // mReportProgress only moves forward here, so each checkpoint is sent
                            // once during playback.
                            if (mReportProgress < mAdVideoUrl.size()) {
                                if (mAdVideoUrl.get(mReportProgress).getRate() <= currentProgress) {
                                    LogUtils.logi(null, "当前需要上报进度：" + mAdVideoUrl.get(mReportProgress).getRate() + "  当前上报次数：" + mReportProgress);
                                    ReportUtils.reportCommon(mAdVideoUrl.get(mReportProgress).getUrl(), mReportType, mNativeAdData.getData().getAppend_params());
                                    mReportProgress++;
                                }
                            }
                            postDelayed(this, 1000);
                        } else if (isVideoFinish && mMediaPlayer != null) {
                            if (mAdVideoUrl == null || mAdVideoUrl.isEmpty()) {
                                return;
                            }
                            if (mReportProgress < mAdVideoUrl.size()) {
                                LogUtils.logi(null, "当前需要上报进度：" + mAdVideoUrl.get(mReportProgress).getRate() + "  当前上报次数：" + mReportProgress);
                                ReportUtils.reportCommon(mAdVideoUrl.get(mReportProgress).getUrl(), mReportType,
                                        mNativeAdData.getData().getAppend_params());
                                mReportProgress = 0;
                            }
                        }
                    }
                };
            } else {
                // Removing pending runs first keeps one chain, so calls from resume, replay or
                // playVideo do not stack up several tasks.
                removeCallbacks(mVideoReportTask);
            }

            post(mVideoReportTask);
        } else {
            LogUtils.logi(null, "视频上报链接为空，取消上报");
        }
    }

    /**
     * Chooses the report task by format; image and feed ads have no video task.
     */
    private void handleReportVideo() {
        if (mNativeAdData.getData().getFormat() == VLovePlayerAdResponse.AdType.interactionVideo) {
            handleReportInteractionVideo();
        } else if (mNativeAdData.getData().getFormat() == VLovePlayerAdResponse.AdType.rewardVideo) {
            handleRewardVideo();
        }
    }

    /**
     * Pauses on any non-visible window state. It resumes only a prepared, unfinished player, and
     * restarts its report task because the reward task stops reposting once playback stops.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        isVisibility = visibility == VISIBLE;
        if (visibility == VISIBLE && !isVideoFinish) {
            if (mMediaPlayer != null && isPrepare) {
                if (!mMediaPlayer.isPlaying()) {
                    mMediaPlayer.start();
                    handleReportVideo();
                }
            }
        } else {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    /**
     * Records the coordinates and then defers to FrameLayout, which performs the click that
     * reaches onClick.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        onAdClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sizes the video container to this view's width while keeping the video's aspect ratio:
     * height = h / (w / parentWidth). For example, a 1280x720 video in a 1080 px wide view gets
     * 720 / (1280 / 1080) = 607. getWidth gives the width from the last layout, not from the
     * MATCH_PARENT params set just before it.
     */
    private void changeImageSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.setLayoutParams(layoutParams);

        int parentWidth = this.getWidth();
        LayoutParams imageLayoutParam = (LayoutParams) mVideoLayout.getLayoutParams();
        imageLayoutParam.width = parentWidth;
        imageLayoutParam.height = (int) (height / ((float) width / (float) parentWidth));
        imageLayoutParam.gravity = Gravity.CENTER;
        mVideoLayout.setLayoutParams(imageLayoutParam);

        requestLayout();
    }

    //================================================
    // Video method start
    //================================================

    @Override
    public void playVideo() {
        // Called by onPrepared and by callers. If the player is not already playing, it starts the
        // player only while the window is visible, but always calls onVideoPlay and posts the
        // report task; the cover and end layout are hidden 300 ms later.
        if (mVideoLoadingView != null) {
            mVideoLoadingView.setVisibility(GONE);
        }
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                LogUtils.logi(null, " media is playing");
            } else {
                mImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mImageView.setVisibility(GONE);
                        mVideoExtLayout.setVisibility(GONE);
                    }
                }, 300);
                if (isVisibility) {
                    mMediaPlayer.start();
                }
                if (mLoadNativeAdListener != null) {
                    mLoadNativeAdListener.onVideoPlay();
                }
                handleReportVideo();
            }
        } else {
            LogUtils.logi(null, "No media can play");
        }
    }

    @Override
    public void pauseVideo() {
        // Only a playing player is paused. The reward task stops on its next tick because
        // isPlaying is false, while the interaction countdown keeps running.
        if (mMediaPlayer != null) {
            if (!mMediaPlayer.isPlaying()) {
                LogUtils.logi(null, " media is not in playing");
            } else {
                mMediaPlayer.pause();
            }
        } else {
            LogUtils.logi(null, "No media can play");
        }
    }

    @Override
    public void stopVideo() {
        // Only a playing player is stopped; a paused player is left paused.
        if (mMediaPlayer != null) {
            if (!mMediaPlayer.isPlaying()) {
                LogUtils.logi(null, " media is not in playing");
            } else {
                mMediaPlayer.stop();
            }
        } else {
            LogUtils.logi(null, "No media can stop");
        }
    }

    @Override
    public void voice(boolean open) {
        // Volume 1 is full scale and 0 mutes both channels. The setting applies only to the
        // current player, so the new player made for a new texture starts at the default volume.
        if (mMediaPlayer != null) {
            if (open) {
                mMediaPlayer.setVolume(1, 1);
            } else {
                mMediaPlayer.setVolume(0, 0);
            }
        } else {
            LogUtils.logi(null, "No media");
        }
    }

    @Override
    public void replay() {
        // Seeks to the start and restarts playback if it was not playing. mReportProgress and
        // isVideoFinish are left as they are, so reward checkpoints continue from the current
        // index.
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(0);
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                handleReportVideo();
            }
        } else {
            LogUtils.logi(null, "No media can stop");
        }
    }

    //================================================
    // Video method end
    //================================================
}
