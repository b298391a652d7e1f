/*
 * Plays a single reward-video ad inside a FrameLayout and reports how it is viewed and clicked.
 * setAdData defers to initVideoAd, which copies the ad's report URL lists into fields, shows the
 * cover image and texts, and sets up a TextureView. When that view's surface is ready, a
 * MediaPlayer is created and prepared asynchronously. onPrepared sizes the video area and calls
 * playVideo, which starts a once-per-second task that updates the countdown and sends progress
 * reports. Window visibility pauses and resumes the player, and completion shows a close button
 * that notifies both listeners. Taps record their coordinates and lead to a deep link, a web page
 * or an APK download.
 */
package com.obraren.sceneadsdk.adtalkcore.views;

import android.content.Context;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.adtalkcore.listener.VideoControl;
import com.obraren.sceneadsdk.adtalkcore.R;
import com.obraren.sceneadsdk.adtalkcore.beans.AdTalkResponse;
import com.obraren.sceneadsdk.adtalkcore.listener.LoadNativeAdListener;
import com.obraren.sceneadsdk.adtalkcore.listener.OnVideoClosedListener;
import com.obraren.sceneadsdk.adtalkcore.utils.DownloadUtils;
import com.obraren.sceneadsdk.adtalkcore.utils.ReportUtils;
import com.obraren.sceneadsdk.log.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The view is its own click and MediaPlayer listener, so every player callback and every tap on
 * the root view arrive in the methods below on the main thread.
 */
public class AdTalkView extends FrameLayout
        implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener, VideoControl {

    /**
     * 广告数据
     */
    private AdTalkResponse mNativeAdData;

    /**
     * 视频 相关
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Created only inside the surface callbacks and set back to null when the texture is
     * destroyed, so every use outside those callbacks checks it for null first.
     */
    private MediaPlayer mMediaPlayer;
    private Surface mVideoSurface;
    /**
     * Built once on first use and reused afterwards, so removeCallbacks with this same instance
     * can cancel a pending run before it is posted again.
     */
    private Runnable mVideoReportTask;
    private Runnable mInteractionVideoReportTask;

    /**
     * 视频宽高
     */
    private int mResourceWidth;
    private int mResourceHeight;
    private OnVideoClosedListener mOnVideoClosedListener;
    /**
     * Becomes true in onPrepared and false again when the ad is re-initialised or the texture is
     * destroyed; start and completion handling both depend on it, because MediaPlayer may only be
     * started after it is prepared.
     */
    private boolean isPrepare;
    /**
     * Index into mAdVideoUrl of the next progress report to send. It only grows while playing and
     * goes back to 0 when the final report is sent from the finished branch.
     */
    private int mReportProgress;
    /**
     * Set by onCompletion; it stops onWindowVisibilityChanged from restarting a video that has
     * already ended.
     */
    private boolean isVideoFinish;
    /**
     * Mirrors whether the window is VISIBLE; playVideo starts the player only when this is true,
     * and otherwise leaves the start to onWindowVisibilityChanged.
     */
    private boolean isVisibility;

    /**
     * 广告监听
     */
    private LoadNativeAdListener mLoadNativeAdListener;

    /**
     * 图片
     */
    private ImageView mImageView;
    private TextView mTitleView;
    private TextView mDescView;

    /**
     * 视频
     */
    private TextureView mTextureView;
    private SurfaceView mSurfaceView;
    private ProgressBar mVideoLoadingView;
    private View mVideoLayout;
    private View mVideoExtLayout;
    private ImageView mVideoLogoView;
    private TextView mVideoTitleView;
    private TextView mVideoSubTitleView;
    private TextView mVideoCloseView;

    private String mClickUrl;
    private String mDeepLinkUrl;
    private List<String> mAdShowUrl;
    //点击监测链接
    private List<String> mAdClickUrl;
    private List<String> mAdDeepLinkUrl;

    private List<String> mAdBeginDownUrl;
    private List<String> mAdEndDownUrl;
    private List<String> mAdVideoCloseUrl;
    private List<String> mAdBeginInstallUrl;
    private List<String> mAdEndInstallUrl;
    /**
     * Holds five lists in a fixed order (start, 25%, 50%, 75%, end). The report task sends entry n
     * once playback reaches n*25 percent.
     */
    private List<List<String>> mAdVideoUrl;
    private List<String> mAdAppOpenUrl;

    public AdTalkView(@NonNull Context context) {
        this(context, null);
    }

    public AdTalkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The root view listens for its own clicks, so a tap anywhere not taken by a child goes to
     * onAdClick.
     */
    public AdTalkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithDefaultLayout(context);
        setOnClickListener(this);
        isReportedAdClick = false;
    }

    /**
     * The layout is inflated with this view as parent and attached to it, so the findViewById
     * lookups below search the inflated children directly.
     */
    private void initWithDefaultLayout(@NonNull Context context) {

        LayoutInflater.from(context).inflate(R.layout.adtalk_ad_view, this, true);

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

    public void setOnVideoClosedListener(OnVideoClosedListener onVideoClosedListener) {
        this.mOnVideoClosedListener = onVideoClosedListener;
    }

    /**
     * Opens the ad in one of three ways, in this priority: a non-empty deep link always wins over
     * the action type; otherwise a jumpUrl action opens the landing URL and a download action
     * starts an APK download. The click-tracking list is the deep-link list only in the first
     * case.
     */
    private void onAdClick() {
        if (mNativeAdData == null) {
            return;
        }

        LogUtils.logi(null, "广告点击, open type " + mNativeAdData.getAd().getAdAction());

        if (mLoadNativeAdListener != null) {
            mLoadNativeAdListener.onAdClick(mNativeAdData.getAd().getAdAction());
        }

        //点击监测链接
        List<String> adClickUrl = mAdClickUrl;
        AdTalkResponse.AdContent ad = mNativeAdData.getAd();
        if (!TextUtils.isEmpty(mDeepLinkUrl)) {
            ReportUtils.openDeepLink(getContext(), mDeepLinkUrl);
            LogUtils.logi(null, "广告交互类型：deeplink");
            adClickUrl = mAdDeepLinkUrl;

        } else if (ad.getAdAction() == AdTalkResponse.AdTalkClickType.jumpUrl) {
            if (!TextUtils.isEmpty(mClickUrl)) {
                ReportUtils.openDeepLink(getContext(), mClickUrl);
            }
            LogUtils.logi(null, "广告交互类型：打开网页");
        } else if (ad.getAdAction() == AdTalkResponse.AdTalkClickType.download) {
            LogUtils.logi(null, "广告交互类型：直接下载");
            if (!TextUtils.isEmpty(mClickUrl)) {
                LogUtils.logi(null, "请求apk 下载地址：" + mClickUrl);
                // Example filename: package "a.b" at time 1234 gives "a.b_1234.apk". The timestamp
                // keeps repeat downloads of the same package from sharing a name.
                String packageName = ad.getMaterialInfo().getPackageName();
                String filename = packageName + "_" + System.currentTimeMillis() + ".apk";
                DownloadUtils downloadUtils = new DownloadUtils(getContext(), mClickUrl, packageName, filename);
                downloadUtils.setNotify(filename, "下载中，请稍后...")
                        .startDownloadWithReport(mAdBeginDownUrl, mAdEndDownUrl,
                                mAdBeginInstallUrl, mAdEndInstallUrl, mAdAppOpenUrl);
            } else {
                LogUtils.logi(null, "下载连接为空，取消下载");
                // Returning here skips the click report below, so a download ad with no URL is
                // never counted as clicked.
                return;
            }
        }

        // The flag is set false only in the constructor, so one view instance sends at most one
        // click report, whatever the number of taps.
        if (!isReportedAdClick) {
            ReportUtils.reportAdClick(adClickUrl, viewW, viewH, downX, downY, upX, upY);
            isReportedAdClick = true;
        }
    }

    /**
     * Keeps the current size for the click report, which sends the view size together with the tap
     * coordinates.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewW = w;
        viewH = h;
    }

    /**
     * 设置广告数据并展示
     */
    public void setAdData(AdTalkResponse nativeContentDetail, LoadNativeAdListener loadNativeAdListener) {

        // The listener is replaced even when the data is empty, so later callbacks go to the
        // newest listener.
        mLoadNativeAdListener = loadNativeAdListener;
        isVideoFinish = false;
        // On null or empty data, mNativeAdData keeps its earlier value and nothing is shown or
        // reported.
        if (nativeContentDetail == null || nativeContentDetail.isAdEmpty()) {
            LogUtils.logi(null, "Ad data is Null");
        } else {
            this.mNativeAdData = nativeContentDetail;
            // Posted so it runs from the view's message queue rather than inside the caller.
            // changeImageSize reads getWidth(), which is only meaningful after a layout pass.
            post(() -> {
                AdTalkResponse.AdContentDetail adContentDetail = mNativeAdData.getAd().getMaterialInfo();

                // 仅支持视频类型
                if (adContentDetail.getMaterialType() != AdTalkResponse.AdType.rewardVideo) {
                    LogUtils.logi(null, "Unknown Ad type");
                } else {
                    initVideoAd(mNativeAdData.getAd());
                }

                // onAdShow and the show report run for any material type. mAdShowUrl is only
                // filled by initVideoAd, so for other types it keeps its earlier value, which is
                // null on a new view.
                LogUtils.logi(null, "广告显示");
                if (mLoadNativeAdListener != null) {
                    mLoadNativeAdListener.onAdShow(this, adContentDetail.getMaterialType());
                }

                ReportUtils.reportAdShow(mAdShowUrl);
            });
        }
    }

    /**
     * Needs at least one media file. If any link in the chain is null or the list is empty, it
     * logs and returns before touching any field, so earlier URLs and views stay as they were.
     */
    private void initVideoAd(AdTalkResponse.AdContent ad) {

        if (ad == null || ad.getMaterialInfo() == null || ad.getMaterialInfo().getVideo() == null ||
                ad.getMaterialInfo().getVideo().getMediaFiles() == null ||
                ad.getMaterialInfo().getVideo().getMediaFiles().size() == 0
        ) {
            LogUtils.logi(null, "initAd Fail:Snippet data is null");
            return;
        }

        LogUtils.logi(null, "initVideoAd");
        mClickUrl = ad.getLandingUrl();
        mDeepLinkUrl = ad.getDeeplink();
        mAdShowUrl = ad.getShowReportUrl();
        mAdClickUrl = ad.getClickReportUrl();
        mAdDeepLinkUrl = ad.getDeepLinkClickReportUrl();

        AdTalkResponse.Video video = ad.getMaterialInfo().getVideo();
        mAdBeginDownUrl = ad.getDownloadStartReportUrl();
        mAdEndDownUrl = ad.getDownloadDoneReportUrl();
        mAdBeginInstallUrl = ad.getInstallStartReportUrl();
        mAdEndInstallUrl = ad.getInstallDoneReportUrl();

        // A new list each time, so URLs from an earlier ad cannot remain. Each add keeps its slot
        // even when the list it adds is null.
        mAdVideoUrl = new ArrayList<>();
        mAdVideoUrl.add(video.getVideoStartReportUrl());
        mAdVideoUrl.add(video.getVideoPlayPercent25ReportUrl());
        mAdVideoUrl.add(video.getVideoPlayPercent50ReportUrl());
        mAdVideoUrl.add(video.getVideoPlayPercent75ReportUrl());
        mAdVideoUrl.add(video.getVideoPlayEndReportUrl());
        mAdVideoCloseUrl = video.getVideoPlayCloseReportUrl();
        mAdAppOpenUrl = video.getOpenAfterInstallReportUrl();

        // Only the first media file is played; any others in the list are not used.
        AdTalkResponse.MediaFile media = video.getMediaFiles().get(0);

        String resourceUrl = media.getSrc();
        LogUtils.logi(null, "视频链接：" + resourceUrl);

        //初始化视频广告
        mVideoLoadingView.setVisibility(VISIBLE);
        // Cleared before the new player exists, so an onCompletion or visibility change that
        // arrives now will not act on a player that is not prepared.
        isPrepare = false;

        mTextureView.setVisibility(VISIBLE);
        // Only registers the listener. The player is created when the TextureView's surface
        // becomes available, which may happen later, once the view is attached.
        initTextureView(resourceUrl);

        List<String> imgList = ad.getMaterialInfo().getImgList();
        if (imgList != null && imgList.size() > 0) {
            Glide.with(mImageView).load(imgList.get(0)).into(mImageView);
        }

        mVideoLogoView.setVisibility(GONE);
        AdTalkResponse.AdContentDetail adContentDetail = ad.getMaterialInfo();
        if (!TextUtils.isEmpty(adContentDetail.getTitle())) {
            mVideoTitleView.setText(adContentDetail.getTitle());
            mVideoTitleView.setVisibility(VISIBLE);
        } else {
            mVideoTitleView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(adContentDetail.getDesc())) {
            mVideoSubTitleView.setText(adContentDetail.getDesc());
            mVideoSubTitleView.setVisibility(VISIBLE);
        } else {
            mVideoSubTitleView.setVisibility(GONE);
        }

        // Sizes the video area right away from the declared dimensions; onPrepared sizes it again
        // from the decoded stream.
        if (media.getWidth() > 0 && media.getHeight() > 0) {
            changeImageSize(media.getWidth(), media.getHeight());
        }
        LogUtils.logi(null, "initVideoAd done");
    }

    // surfaceview
    private void initSurfaceView(String resourceUrl) {

        // Sets up the SurfaceView as an alternative to the TextureView path. Here the player is
        // created at once and bound to the holder, and playback starts from surfaceCreated.
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setKeepScreenOn(true);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setDisplay(mSurfaceHolder);
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback2() {

            @Override
            public void surfaceRedrawNeeded(SurfaceHolder holder) {

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    play(resourceUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (mLoadNativeAdListener != null) {
                        mLoadNativeAdListener.onVideoFail(e.getMessage());
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mMediaPlayer.stop();
            }
        });
    }

    /**
     * The player must be new and idle, because setDataSource only works in that state.
     * prepareAsync returns at once, and the rest happens in onPrepared.
     */
    private void play(String resourceUrl) throws IOException {
        if (mLoadNativeAdListener != null) {
            mLoadNativeAdListener.onVideoLoading();
        }
        mMediaPlayer.setDataSource(resourceUrl);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(false);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        // Asynchronous preparation keeps network buffering off the main thread; it ends in
        // onPrepared, or in an error that this view does not listen for.
        mMediaPlayer.prepareAsync();
    }

    // textureView
    private void initTextureView(String resourceUrl) {

        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Each time a texture becomes available, a new Surface and MediaPlayer are made,
                // so a re-attached view gets a fresh player for the same URL.
                mVideoSurface = new Surface(surface);
                try {
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setSurface(mVideoSurface);
                    play(resourceUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mLoadNativeAdListener != null) {
                        mLoadNativeAdListener.onVideoFail(e.getMessage());
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Cleanup order: stop and release the player, drop the reference so the null
                // checks elsewhere see it, release the Surface, then cancel both report tasks so
                // they do not run against a null player.
                mMediaPlayer.stop();
                // a new texture makes a new player and surface
                mMediaPlayer.release();
                mMediaPlayer = null;
                mVideoSurface.release();
                isPrepare = false;
                removeCallbacks(mVideoReportTask);
                removeCallbacks(mInteractionVideoReportTask);
                // Returning true tells TextureView to release the SurfaceTexture itself, since no
                // more frames will be drawn to it.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }

    /**
     * Acts only when the player was prepared and has stopped, so a completion without a prepared
     * playback does not mark the ad finished.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        if (isPrepare && !mediaPlayer.isPlaying()) {
            isVideoFinish = true;
            handleVideoFinish();
            if (mLoadNativeAdListener != null) {
                mLoadNativeAdListener.onVideoFinish();
            }
        }
    }

    /**
     * 视频播放完成
     */
    private void handleVideoFinish() {
        // Shows the end layout and turns the countdown label into a close button. Closing is
        // possible from here on, however far the report task got.
        mVideoExtLayout.setVisibility(VISIBLE);
        mVideoCloseView.setBackgroundResource(R.drawable.adtalk_ad_close);
        mVideoCloseView.setText("");
        mVideoCloseView.setOnClickListener(v -> {
            onCloseClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Notifies the ad listener first, then the close listener, then sends the close report. A null
     * report list goes straight to ReportUtils.
     */
    private void onCloseClicked() {
        if (mLoadNativeAdListener != null) {
            mLoadNativeAdListener.onVideoClosed();
        }

        if (mOnVideoClosedListener != null) {
            mOnVideoClosedListener.onClosed();
        }

        ReportUtils.reportCommon(mAdVideoCloseUrl);
    }

    /**
     * Runs after prepareAsync. It takes the real video size, marks the player ready, shows the
     * total length in the close label and starts playback.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        mResourceWidth = mediaPlayer.getVideoWidth();
        mResourceHeight = mediaPlayer.getVideoHeight();
        LogUtils.logi(null, " on video prepared " + mResourceWidth + " " + mResourceHeight);
        changeImageSize(mResourceWidth, mResourceHeight);

        isPrepare = true;

        // Integer seconds: a 15400 ms video shows "15s".
        mVideoCloseView.setText(mMediaPlayer.getDuration() / 1000 + "s");
        if (mLoadNativeAdListener != null) {
            mLoadNativeAdListener.onVideoLoaded(this);
        }

        playVideo();
    }

    /**
     * Updates the close label once a second. Below 25 percent it shows the remaining time and
     * cannot be clicked; from 25 percent it becomes a close button. Example: 6000 of 30000 ms is
     * 20 percent and shows "24s"; 7500 of 30000 ms is 25 percent and enables close.
     */
    private void handleReportInteractionVideo() {

        LogUtils.logi(null, "handleReportInteractionVideo");

        // The runnable is built once; later calls only remove the pending run, so a single loop
        // keeps running.
        if (mInteractionVideoReportTask == null) {
            mInteractionVideoReportTask = () -> {
                LogUtils.logi(null, "handleReportInteractionVideo runnable");

                float progress = (float) mMediaPlayer.getCurrentPosition() / mMediaPlayer.getDuration();
                if ((int) (100 * progress) >= 25) {

                    mVideoCloseView.setVisibility(VISIBLE);
                    mVideoCloseView.setBackgroundResource(R.drawable.module_vloveplay_ad_close);
                    mVideoCloseView.setText("");
                    mVideoCloseView.setOnClickListener(v -> {
                        onCloseClicked();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                } else {
                    mVideoCloseView.setVisibility(VISIBLE);
                    mVideoCloseView.setBackgroundResource(R.drawable.adtalk_ad_time_bg);
                    mVideoCloseView.setText((mMediaPlayer.getDuration() - mMediaPlayer.getCurrentPosition()) / 1000 + "s");
                    mVideoCloseView.setOnClickListener(null);
                }
                // It posts itself again with no stop condition of its own; only removeCallbacks,
                // as done when the texture is destroyed, ends the loop.
                postDelayed(mInteractionVideoReportTask, 1000);
            };
        } else {
            removeCallbacks(mInteractionVideoReportTask);
        }
        post(mInteractionVideoReportTask);
    }

    /**
     * Starts or restarts the progress-report loop. It returns at once when there are no report
     * lists.
     */
    private void handleRewardVideo() {

        if (mAdVideoUrl == null || mAdVideoUrl.isEmpty()) {
            LogUtils.logi(null, "视频上报链接为空，取消上报");
            return;
        }

        LogUtils.logi(null, "开始视频上报，需要上报次数：" + (mAdVideoUrl != null ? mAdVideoUrl.size() : 0));
        if (mVideoReportTask == null) {
            // Each run reports at most one milestone, so after a seek past several milestones they
            // are sent one per second until caught up.
            mVideoReportTask = new Runnable() {
                @Override
                public void run() {
                    // Percent is truncated: 7490 of 30000 ms gives 24, so the 25% report waits for
                    // the next tick.
                    float progress = (float) mMediaPlayer.getCurrentPosition() / mMediaPlayer.getDuration();
                    int percent = (int) (100 * progress);

                    if (mMediaPlayer != null && mMediaPlayer.isPlaying() && mAdVideoUrl != null && !mAdVideoUrl.isEmpty()) {
                        LogUtils.logi(null, "视频播放进度：" + percent + "%");
                        mVideoCloseView.setVisibility(VISIBLE);
                        mVideoCloseView.setOnClickListener(null);
                        mVideoCloseView.setBackgroundResource(R.drawable.adtalk_ad_time_bg);
                        mVideoCloseView.setText((mMediaPlayer.getDuration() - mMediaPlayer.getCurrentPosition()) / 1000 + "s");
                        // Example: at 0 percent index 0 (start) is sent; at 30 percent 30/25 = 1
                        // sends index 1; index 4 (end) needs 100 percent while still playing.
                        if (mReportProgress < mAdVideoUrl.size() && (percent / 25) >= mReportProgress) {
                            LogUtils.logi(null, "当前需要上报进度：" + (25 * mReportProgress) + "  当前上报次数：" + mReportProgress);
                            ReportUtils.reportCommon(mAdVideoUrl.get(mReportProgress));
                            mReportProgress++;
                        }
                        // Repeats only while playing. A pause ends the loop, and it starts again
                        // when handleReportVideo is called on resume.
                        postDelayed(this, 1000);
                    } else if (isVideoFinish && mMediaPlayer != null && mAdVideoUrl != null && !mAdVideoUrl.isEmpty()
                            && mReportProgress < mAdVideoUrl.size()) {
                        LogUtils.logi(null, "当前需要上报进度：100 结束 当前上报次数：" + mReportProgress);
                        ReportUtils.reportCommon(mAdVideoUrl.get(mReportProgress));
                        // After the final report from the finished branch, the index returns to 0
                        // and the loop does not repost, so a later replay sends the milestones
                        // again from the start.
                        mReportProgress = 0;
                    }
                }
            };
        } else {
            // Removing the pending run before posting again keeps two copies of the loop from
            // running together.
            removeCallbacks(mVideoReportTask);
        }
        post(mVideoReportTask);
    }

    /**
     * Progress reports exist only for reward-video material; other types start no report loop.
     */
    private void handleReportVideo() {
        int materialType = mNativeAdData.getAd().getMaterialInfo().getMaterialType();
        if (materialType == AdTalkResponse.AdType.rewardVideo) {
            handleRewardVideo();
        }
    }

    /**
     * Resumes a prepared, unfinished video when the window becomes visible, and pauses it for any
     * other visibility. On resume the report loop is started again.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        isVisibility = visibility == View.VISIBLE;
        if (visibility == View.VISIBLE && !isVideoFinish) {
            if (mMediaPlayer != null && isPrepare && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                handleReportVideo();
            }
        } else {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
    }

    /**
     * Size and touch coordinates in view pixels, passed to the click report. They are
     * package-private and set only by onSizeChanged and onTouchEvent.
     */
    int viewW, viewH;
    int downX, downY, upX, upY;
    boolean isReportedAdClick;

    /**
     * Records where the touch went down and up but does not consume the event. super.onTouchEvent
     * still produces the click, which therefore sees the up coordinates already stored.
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
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Clicks on the root view go to onAdClick; the tracking helper then records the click for
     * analytics.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        onAdClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 视频图片 基于视频的宽高比 去适配
     */
    private void changeImageSize(int width, int height) {

        // The root is first set to fill its parent. The video area is then scaled to the root's
        // current width, keeping the video's aspect ratio.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);

        //根据视频宽高比调整视频布局的尺寸
        int maxWidth = getWidth();
        // Example: a 1280x720 video in a 1080 px wide view gives ratio 1.185 and height 720 /
        // 1.185 = 607 px, centred.
        float ratio = (float) width / maxWidth;
        FrameLayout.LayoutParams lp = (LayoutParams) mVideoLayout.getLayoutParams();
        lp.width = maxWidth;
        lp.height = (int) (height / ratio);
        lp.gravity = Gravity.CENTER;
        mVideoLayout.setLayoutParams(lp);

        requestLayout();
    }

    /**
     * Hides the loading spinner and, if the player is not already playing, removes the cover image
     * and end layout after 300 ms. The delay leaves the image over the video area briefly while
     * playback begins.
     */
    @Override
    public void playVideo() {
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

                // Playback starts only while the window is visible; otherwise
                // onWindowVisibilityChanged starts it later. The report loop is posted either way
                // and stops on its first run if nothing is playing.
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

    /**
     * Uses MediaPlayer.stop, which leaves the player needing prepare before it can start again.
     */
    @Override
    public void stopVideo() {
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

    /**
     * Sets both channels to full or zero volume; there are no levels in between.
     */
    @Override
    public void voice(boolean isOpen) {
        if (mMediaPlayer != null) {
            if (isOpen) {
                mMediaPlayer.setVolume(1.0f, 1.0f);
            } else {
                mMediaPlayer.setVolume(0.0f, 0.0f);
            }
        } else {
            LogUtils.logi(null, "No media");
        }
    }

    /**
     * Seeks to the start. The report loop is restarted only if the player was not playing, and
     * mReportProgress is not changed here, so which milestones are sent again depends on where the
     * loop left it.
     */
    @Override
    public void replay() {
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

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {

    }
}
