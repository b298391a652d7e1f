/*
 * Renders one ad from a VLovePlayerAdResponse inside this FrameLayout as a text-icon, image or
 * video ad. It sends show, click, close, progress and download events to the tracking URL lists
 * the ad carries, and routes a click to a deeplink, a web page or an APK download. bindAd stores
 * the response and posts renderAd, which picks a renderer by ad type and copies the first AdInfo's
 * URLs into fields; handleClick, closeAd and the report runnables read those fields later. For
 * video, the TextureView surface creates the MediaPlayer, prepareAsync leads to onPrepared and
 * play(), and startReportByType starts a one-second runnable chosen by ad type. Window visibility
 * pauses or resumes playback, and the touch points and view size are kept for the click report.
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
import com.obraren.ad.player.AdPlayerControl;
import com.obraren.sceneadsdk.log.AdLog;
import com.obraren.sceneadsdk.vloveplaycore.R;
import com.obraren.sceneadsdk.vloveplaycore.activities.WebViewActivity;
import com.obraren.sceneadsdk.vloveplaycore.beans.BaseResult;
import com.obraren.sceneadsdk.vloveplaycore.beans.VLovePlayerAdResponse;
import com.obraren.sceneadsdk.vloveplaycore.listener.AdClosedListener;
import com.obraren.sceneadsdk.vloveplaycore.listener.AdPlayCallback;
import com.obraren.sceneadsdk.vloveplaycore.utils.ApkDownloadTask;
import com.obraren.sceneadsdk.vloveplaycore.utils.AdDownloader;
import com.obraren.sceneadsdk.vloveplaycore.utils.DownloadCallback;
import com.obraren.sceneadsdk.vloveplaycore.utils.AdReporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own MediaPlayer listener and its own click listener, and implements AdPlayerControl
 * so a host can drive playback directly.
 */
public class VLovePlayAdView extends FrameLayout implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener, AdPlayerControl {

    private SurfaceView surfaceView;
    private TextureView textureView;
    private SurfaceHolder surfaceHolder;
    /**
     * Created in onSurfaceTextureAvailable, then released and set to null when that texture is
     * destroyed, so every user must check for null. A new surface always brings a new player.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Wraps the TextureView's SurfaceTexture for the player and is released together with the
     * player when the texture goes away.
     */
    private Surface textureSurface;
    /**
     * Serves as both countdown label and close control. The report runnables show the remaining
     * seconds with no click listener, and it becomes a close icon wired to closeAd once closing is
     * allowed.
     */
    private TextView closeButton;

    private ImageView imageView;
    private TextView titleView;
    private TextView descView;
    private ProgressBar loadingView;

    private VLovePlayerAdResponse adResponse;
    private AdPlayCallback playCallback;

    /**
     * Set when playback completes. It stops onWindowVisibilityChanged from restarting the video
     * and lets the progress runnable send its final report; bindAd clears it.
     */
    private boolean finished;
    /**
     * True from onPrepared until the texture is destroyed. Playback is only resumed, or treated as
     * complete, while it is set.
     */
    private boolean prepared;
    /**
     * Mirrors the last window visibility so play() only starts the player when the view can be
     * seen. Otherwise onWindowVisibilityChanged starts it later.
     */
    private boolean windowVisible;
    /**
     * Limits the coordinate-bearing click report to one per view instance, however many times the
     * ad is clicked.
     */
    private boolean reported;

    private String linkUrl;
    private String deeplinkPackage;

    /**
     * Copied from the first AdInfo in bindAd and passed with every report call. handleClick reads
     * the same field of the first AdInfo and treats 0 as the deeplink case.
     */
    private int reportType;
    private List<String> showUrls;
    /**
     * handleClick sends to this list once, with coordinates, on the first click. closeAd and the
     * text-icon close button send to it again as a plain event.
     */
    private List<String> clickUrls; // 点击及关闭上报
    private List<String> deeplinkUrls;
    private List<String> startDownloadUrls;
    private List<String> endDownloadUrls;
    private List<String> startInstallUrls;
    private List<String> endInstallUrls;
    private List<String> openAfterInstallUrls;

    /**
     * Walked in order through reportIndex. Each tick checks only the entry at that index, so an
     * entry waits behind any earlier entry with a higher threshold.
     */
    private List<VLovePlayerAdResponse.ProgressReport> progressReports; // 进度上报数据
    private List<String> videoPlayUrls; // 视频播放上报地址
    private List<String> videoPauseUrls; // 视频暂停上报地址

    /**
     * Taken from the download-info response and handed to ApkDownloadTask together with the
     * download and install report lists.
     */
    private String clickId;

    /**
     * Both runnables are created once and reused. Scheduling again removes pending posts first, so
     * only one chain of each runs.
     */
    private Runnable progressRunnable;
    private Runnable interactionRunnable;
    /**
     * Index into progressReports of the next entry still to be sent.
     */
    private int reportIndex;


    // 点击坐标
    int width, height; // 视图宽高
    /**
     * Written by onTouchEvent before the click listener fires. This way handleClick reports the
     * press and release points of the current tap, together with the view size stored by
     * onSizeChanged.
     */
    int downX, downY; // 点击按下时坐标
    int upX, upY; // 点击放开时坐标


    public VLovePlayAdView(@NonNull Context context) {
        this(context, null);
    }

    public VLovePlayAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The layout is inflated before the click listener is set, so the
     * child view fields are filled before any callback can use them.
     */
    public VLovePlayAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);

        //设置点击，通知外部统计
        setOnClickListener(this);

        // 重置上报状态
        reported = false;
    }

    private void initViews(@NonNull Context context) {
        // Inflating with attachToRoot true adds the layout's children straight into this
        // FrameLayout, so the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.vloveplay_ad_view, this, true);
        imageView = findViewById(R.id.imageView);
        textureView = findViewById(R.id.textureView);
        surfaceView = findViewById(R.id.surfaceView);
        titleView = findViewById(R.id.imageTitle);
        descView = findViewById(R.id.desc);
        closeButton = findViewById(R.id.close);
        loadingView = findViewById(R.id.loading);

        // These fields are declared further down, but field placement has no effect on assignment
        // here; they only need to be set before renderVideoAd and play() use them.
        videoContainer = findViewById(R.id.video);
        videoExtView = findViewById(R.id.video_ext);
        videoExtButton = findViewById(R.id.video_ext_btn);
        videoLogo = findViewById(R.id.video_logo);
        videoSubTitle = findViewById(R.id.video_sub_title);
        videoTitle = findViewById(R.id.video_title);
    }

    /**
     * 关闭视频回调
     */
    public void setOnVideoClosedListener(AdClosedListener onVideoClosedListener){
        // Stored for closeAd and the text-icon close button, which both call it after the play
        // callback's onAdClose.
        this.closedListener = onVideoClosedListener;
    }

    /**
     * 处理点击
     */
    private void handleClick() {
        // Like the rest of the class, only the first AdInfo decides how the click is handled.
        int openType = adResponse.getAdData().getAdInfos().get(0).getOpenType();
        AdLog.log(null, "广告点击, open type " + openType);

        // 广告点击上报
        String appendParams = adResponse.getAdData().getAppendParams();
        // The click report carries the view size plus the press and release coordinates gathered
        // by onSizeChanged and onTouchEvent.
        if (!reported) {
            AdReporter.reportClick(clickUrls, reportType, width, height, downX, downY, upX, upY, appendParams);
            reported = true;
        }

        if (playCallback != null) {
            playCallback.onAdClick(adResponse.getAdData().getAdType());
        }

        // 根据广告数据中的字段判断广告交互类型
        if (adResponse.getAdData().getAdInfos().get(0).getReportType() == 0) { // deeplink
            boolean installed = false;
            // 尝试打开 deeplink
            if (!TextUtils.isEmpty(deeplinkPackage)) {
                installed = AdReporter.openLink(getContext(), deeplinkPackage);
            }

            if (!installed && !TextUtils.isEmpty(linkUrl)) {
                // 打开失败则打开链接
                AdReporter.openLink(getContext(), linkUrl);
            }

            AdLog.log(null, "广告交互类型：deeplink");
            // 上报
            AdReporter.reportEvent(deeplinkUrls, reportType, adResponse.getAdData().getAppendParams());
        } else {
            // Otherwise openType picks the action. Types 0, 1 and 2 only log and go no further.
            switch (openType) {
                case 0: // 无交互
                    AdLog.log(null, "广告交互类型：无交互");
                    return;
                case 1:
                case 2: // 应用市场打开
                    AdLog.log(null, "广告交互类型：应用市场打开");
                    return;
                case 3: // 直接下载
                    AdLog.log(null, "广告交互类型：直接下载");
                    // Direct download first asks linkUrl for the real APK address. The answer
                    // arrives later in handleDownloadResult, or in showDownloadError if the
                    // request fails.
                    if (TextUtils.isEmpty(linkUrl)) {
                        AdLog.log(null, "下载连接为空，取消下载");
                        return;
                    }
                    AdLog.log(null, "请求apk 下载地址：" + linkUrl);
                    AdDownloader.requestDownloadInfo(linkUrl, new DownloadCallback() {
                        @Override
                        public void onFail(String link) {
                            showDownloadError();
                        }

                        @Override
                        public void onSuccess(BaseResult result) {
                            handleDownloadResult(result);
                        }
                    });

                    return;
                case 4:
                case 8: // 打开网页
                    AdLog.log(null, "广告交互类型：打开网页");
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
                    // Activity. Only renderVideoAd fills the download and install lists, so for
                    // image and text-icon ads those extras are null. The non-null lists are copied
                    // because putStringArrayListExtra takes an ArrayList.
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", linkUrl); // 跳转链接
                    intent.putStringArrayListExtra("start_download", startDownloadUrls != null ? new ArrayList<>(startDownloadUrls) : null);
                    intent.putStringArrayListExtra("end_download", endDownloadUrls != null ? new ArrayList<>(endDownloadUrls) : null);
                    intent.putStringArrayListExtra("start_install", startInstallUrls != null ? new ArrayList<>(startInstallUrls) : null);
                    intent.putStringArrayListExtra("end_install", endInstallUrls != null ? new ArrayList<>(endInstallUrls) : null);
                    intent.putStringArrayListExtra("open_after_install", openAfterInstallUrls != null ? new ArrayList<>(openAfterInstallUrls) : null);
                    intent.putExtra("report_type", reportType);
                    intent.putExtra("append_params", adResponse.getAdData().getAppendParams());
                    getContext().startActivity(intent);
                    return;
                default:
                    AdLog.log(null, "广告交互类型：未知");
                    return;
            }
        }
    }

    /**
     * Every failure along the download-info path ends here with a toast and no retry.
     */
    private void showDownloadError() {
        Toast.makeText(getContext(), "广告下载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 解析返回结果
     */
    private void handleDownloadResult(BaseResult result) {
        // result.getData() is cast to an OkHttp Response. Reading the body consumes it, so it is
        // read exactly once into a string.
        if (result == null) {
            showDownloadError();
            return;
        }

        Response response = (Response) result.getData();
        if (response == null || response.body() == null) {
            showDownloadError();
            return;
        }
        String body = null;
        // An IOException leaves body null, which the empty check below turns into the same error
        // toast.
        try {
            body = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(body)) {
            showDownloadError();
            return;
        }

        // code starts at -1, so a body that is not valid JSON fails the ret check. Success needs
        // ret 0 and a non-empty dstlink. For example, a data object holding clickid "c" and
        // dstlink "u" passes, while a data object with no dstlink is rejected.
        int code = -1;
        String newClickId = null;
        String dstlink = null;
        try {
            JSONObject jsonObj = new JSONObject(body);
            code = jsonObj.optInt("ret");
            JSONObject dataObj = jsonObj.optJSONObject("data");
            if (dataObj != null) {
                newClickId = dataObj.optString("clickid");
                dstlink = dataObj.optString("dstlink");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (code != 0 || TextUtils.isEmpty(dstlink)) {
            showDownloadError();
            return;
        }
        // clickId is only replaced after a valid response, so a failed request keeps the previous
        // id.
        clickId = newClickId;

        // 下载地址获取成功，发起下载
        String appName = adResponse.getAdData().getAdInfos().get(0).getAppName();
        // The file name joins the separator-free app name with the current milliseconds. For
        // example, the name "A/B" at time 12345 gives "A_B_12345.apk".
        String fileName = toFileNamePart(appName) + "_" + System.currentTimeMillis() + ".apk";
        // ApkDownloadTask gets every download and install report list plus clickId, so it can
        // report each stage of the download and install itself.
        new ApkDownloadTask(getContext(), dstlink, appName, fileName)
                .setNotification(fileName, "下载中，请稍后...")
                .start(startDownloadUrls, endDownloadUrls, startInstallUrls, endInstallUrls,
                        openAfterInstallUrls, reportType, adResponse.getAdData().getAppendParams(), clickId);
    }

    /**
     * Replaces both path separators so the app name cannot add directory levels to the file name.
     * A null name passes through as null.
     */
    private static String toFileNamePart(String name) {
        if (name == null) {
            return null;
        }
        return name.replace('/', '_').replace('\\', '_');
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    /**
     * 绑定广告数据并开始渲染
     * @param adResponse 广告数据
     * @param playCallback 播放状态回调
     */
    public void bindAd(VLovePlayerAdResponse adResponse, AdPlayCallback playCallback) {
        // Rejects a response without at least one AdInfo before storing it, so renderAd and
        // handleClick can always index the first entry. Rendering is posted to the view's queue,
        // so it runs on the UI thread after this call returns.
        this.playCallback = playCallback;
        finished = false;
        if (adResponse == null || adResponse.getAdData() == null
                || adResponse.getAdData().getAdInfos() == null || adResponse.getAdData().getAdInfos().size() == 0) {
            AdLog.log(null, "Ad data is Null");
            return;
        }
        this.adResponse = adResponse;
        reportType = adResponse.getAdData().getAdInfos().get(0).getReportType();

        // 开始渲染广告数据
        post(this::renderAd);
    }

    /**
     * Dispatches on ad type: 42 is text-icon, 94 and 287 are video, and 279 is image. Any other
     * type renders nothing but still fires onAdShow.
     */
    private void renderAd() {
        VLovePlayerAdResponse.AdInfo adInfo = adResponse.getAdData().getAdInfos().get(0);

        int materialType = adResponse.getAdData().getAdType();
        switch (materialType) {
            case 42: // 文字图标广告
                renderTextIconAd(adInfo);
                break;
            case 94: // 视频广告
                renderVideoAd(adInfo);
                break;
            case 287: // 视频广告
                renderVideoAd(adInfo);
                break;
            case 279: // 图片广告
                renderImageAd(adInfo);
                break;
            default:
                AdLog.log(null, "Unknown Ad type");
                break;
        }

        // 曝光上报
        AdLog.log(null, "广告显示");
        if (playCallback != null) {
            playCallback.onAdShow(this, adResponse.getAdData().getAdType());
        }

        // 类型 94 的视频在播放结束后上报展示
        if (adResponse.getAdData().getAdType() != 94) {
            // Every type except 94, including 287 and unknown types, sends its show report right
            // away.
            AdReporter.report(showUrls, reportType, adResponse.getAdData().getAppendParams());
        }
    }

    /**
     * 图片广告
     */
    private void renderImageAd(VLovePlayerAdResponse.AdInfo adInfo) {
        // Copies the link and report lists into fields first, because handleClick and closeAd read
        // them from there later.
        AdLog.log(null, "initImageAd");

        if (adInfo == null) {
            AdLog.log(null, "initAd Fail:AdInfo data is null");
            return;
        }

        linkUrl = adInfo.getLinkUrl();
        deeplinkPackage = adInfo.getDeeplink();

        showUrls = adInfo.getShowUrls();
        clickUrls = adInfo.getClickUrls();
        deeplinkUrls = adInfo.getDeeplinkUrls();

        // Title and description become visible only when non-empty; otherwise the layout's own
        // visibility stays as it is.
        if (!TextUtils.isEmpty(adInfo.getTitle())) {
            titleView.setText(adInfo.getTitle());
            titleView.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(adInfo.getDesc())) {
            descView.setText(adInfo.getDesc());
            descView.setVisibility(VISIBLE);
        }

        String showUrl = "";
        if (adInfo.getImages() != null && adInfo.getImages().size() > 0) {
            showUrl = adInfo.getImages().get(0).getUrl();
        }
        // 加载图片
        Glide.with(imageView).load(showUrl).into(imageView);

        // 关闭按钮
        closeButton.setVisibility(VISIBLE);
        closeButton.setBackgroundResource(R.drawable.module_vloveplay_ad_close);
        // The image ad's close button calls closeAd, which notifies the listeners and sends the
        // close report but leaves removing the view to them.
        closeButton.setOnClickListener((view) -> {
            closeAd();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Video overlay views looked up in initViews. videoExtView appears once play() hides the cover
     * image.
     */
    private View videoContainer;
    private View videoExtView;
    private TextView videoExtButton;
    private ImageView videoLogo;
    private TextView videoSubTitle;
    private TextView videoTitle;

    /**
     * 视频渲染
     */
    private void renderVideoAd(VLovePlayerAdResponse.AdInfo adInfo) {
        // Besides the shared link lists, video ads also supply the download, install and progress
        // lists. Without a VideoInfo those fields keep their earlier values.
        if (adInfo == null) {
            AdLog.log(null, "initAd Fail:Snippet data is null");
            return;
        }

        AdLog.log(null, "initVideoAd");

        linkUrl = adInfo.getLinkUrl();
        deeplinkPackage = adInfo.getDeeplink();

        showUrls = adInfo.getShowUrls();
        clickUrls = adInfo.getClickUrls();
        deeplinkUrls = adInfo.getDeeplinkUrls();

        if (adInfo.getVideo() != null) {
            VLovePlayerAdResponse.VideoInfo video = adInfo.getVideo();

            startDownloadUrls = video.getStartDownloadUrls();
            endDownloadUrls = video.getEndDownloadUrls();
            startInstallUrls = video.getStartInstallUrls();
            endInstallUrls = video.getEndInstallUrls();
            progressReports = video.getProgressReports();
            videoPlayUrls = video.getPlayUrls(); // 视频开始播放上报地址
            videoPauseUrls = video.getPauseUrls(); // 视频暂停上报地址
            openAfterInstallUrls = video.getOpenAfterInstallUrls(); // 安装完成后打开
        }

        // 视频素材播放链接
        String mediaUrl = adInfo.getVideoUrl();
        AdLog.log(null, "视频链接：" + mediaUrl);

        // Shows the spinner and clears prepared before any player exists. setupTexturePlayer only
        // installs a listener; the player is built when the texture becomes available.
        loadingView.setVisibility(VISIBLE);
        prepared = false;
        textureView.setVisibility(VISIBLE);
        setupTexturePlayer(mediaUrl);

        // 加载图片
        if (adInfo.getImages() != null && adInfo.getImages().size() > 0) {
            // The first image is the cover until play() hides it, and it comes back as the end
            // frame in showEndFrame.
            Glide.with(imageView).load(adInfo.getImages().get(0).getUrl()).into(imageView);
        }

        //video_logo
        videoLogo.setVisibility(GONE);

        if (!TextUtils.isEmpty(adInfo.getTitle())) {
            videoSubTitle.setText(adInfo.getTitle());
            videoSubTitle.setVisibility(VISIBLE);
        } else {
            videoSubTitle.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(adInfo.getDesc())) {
            videoTitle.setText(adInfo.getDesc());
            videoTitle.setVisibility(VISIBLE);
        } else {
            videoTitle.setVisibility(GONE);
        }

        // Without button text, the layout's own label stays.
        if(!TextUtils.isEmpty(adInfo.getButtonText()) ){
            videoExtButton.setText(adInfo.getButtonText());
        }

        // 此处开始处理视频分辨率适配问题
        String videoResolution = adInfo.getResolution();
        if (TextUtils.isEmpty(videoResolution)) {
            return;
        }
        String[] sizes = videoResolution.split("x");
        if (sizes.length != 2) {
            return;
        }
        int videoW = Integer.parseInt(sizes[0]);
        int videoH = Integer.parseInt(sizes[1]);
        adjustVideoLayout(videoW, videoH);
    }

    /**
     * 文字图标广告
     */
    private void renderTextIconAd(VLovePlayerAdResponse.AdInfo adInfo) {
        // Unlike the image ad, this close button removes the view from its parent before notifying
        // the listeners and sending the close report.
        AdLog.log(null, "initTextIconAd");

        if (adInfo == null) {
            AdLog.log(null, "initAd Fail:Snippet data is null");
            return;
        }

        linkUrl = adInfo.getLinkUrl();
        deeplinkPackage = adInfo.getDeeplink();

        showUrls = adInfo.getShowUrls();
        clickUrls = adInfo.getClickUrls();
        deeplinkUrls = adInfo.getDeeplinkUrls();

        if (!TextUtils.isEmpty(adInfo.getTitle())) {
            titleView.setText(adInfo.getTitle());
            titleView.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(adInfo.getDesc())) {
            descView.setText(adInfo.getDesc());
            descView.setVisibility(VISIBLE);
        }

        String showUrl = "";
        if (adInfo.getImages() != null && adInfo.getImages().size() > 0) {
            showUrl = adInfo.getImages().get(0).getUrl();
        }
        // 加载图片
        Glide.with(imageView).load(showUrl).into(imageView);

        // 关闭按钮
        closeButton.setVisibility(VISIBLE);
        closeButton.setBackgroundResource(R.drawable.module_vloveplay_feed_close);
        closeButton.setOnClickListener((view) -> {
            // 关闭当前广告
            ViewParent parent = getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(this);
            }
            if (playCallback != null) {
                playCallback.onAdClose();
            }
            if (closedListener != null) {
                closedListener.onClosed();
            }
            AdReporter.reportEvent(clickUrls, reportType, adResponse.getAdData().getAppendParams());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // 调整样式
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);
        LayoutParams closeParams = (LayoutParams) closeButton.getLayoutParams();
        closeParams.topMargin /= 2;
        closeParams.rightMargin /= 2;
        closeParams.width /= 2;
        closeParams.height /= 2;
        closeButton.setLayoutParams(closeParams);
        requestLayout();
    }

    private void setupSurfacePlayer(String url) {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setKeepScreenOn(true);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDisplay(surfaceHolder);

        surfaceHolder.addCallback(new SurfaceHolder.Callback2() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    startPlayback(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (playCallback != null) {
                        playCallback.onVideoError(e.getMessage());
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mediaPlayer.stop();
            }

            @Override
            public void surfaceRedrawNeeded(SurfaceHolder holder) {

            }
        });
    }

    /**
     * All listeners are set before prepareAsync, so they are in place when preparation finishes.
     * Playback itself starts from onPrepared through play(). An IOException from setDataSource is
     * turned into onVideoError by the caller.
     */
    private void startPlayback(String url) throws IOException {
        if (playCallback != null) {
            playCallback.onVideoLoad();
        }
        mediaPlayer.setDataSource(url);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.prepareAsync();
    }

    /**
     * Ties the player's life to the texture. When the texture is available, a fresh MediaPlayer is
     * built on a new Surface; when it is destroyed, both are released and the report runnables are
     * stopped.
     */
    private void setupTexturePlayer(String url) {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                textureSurface = new Surface(surface);
                try {
                    // Any exception during setup, not only an IOException, is passed to
                    // onVideoError.
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setSurface(textureSurface);
                    startPlayback(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (playCallback != null) {
                        playCallback.onVideoError(e.getMessage());
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                mediaPlayer.stop();
                // a new texture makes a new player and surface
                mediaPlayer.release();
                mediaPlayer = null;
                textureSurface.release();
                // Clearing prepared and removing both runnables keeps later visibility changes and
                // ticks away from the released player. Returning true lets TextureView release the
                // SurfaceTexture itself.
                prepared = false;
                removeCallbacks(progressRunnable);
                removeCallbacks(interactionRunnable);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Counts as the end only when preparation had finished and the player has stopped.
        // finished is then set, so later visibility changes no longer restart playback.
        if (prepared && !mp.isPlaying()) {
            finished = true;
            showEndFrame();
            if (playCallback != null) {
                playCallback.onVideoComplete();
            }
        }
    }

    /**
     * Brings the cover image back over the video and turns the close button into a plain close
     * control, replacing any countdown text.
     */
    private void showEndFrame() {
        imageView.setVisibility(VISIBLE);

        closeButton.setBackgroundResource(R.drawable.vloveplay_ad_close);
        closeButton.setText("");
        closeButton.setOnClickListener((view) -> {
            closeAd();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // 对于视频来说，在播放结束后，需要上报展示事件
        if (adResponse.getAdData().getAdType() == 94) {
            AdReporter.report(showUrls, reportType, adResponse.getAdData().getAppendParams());
        }
    }

    private AdClosedListener closedListener;

    /**
     * Used by every close control except the text-icon one. The close report goes to the same
     * clickUrls list as the click report, without coordinates.
     */
    private void closeAd() {
        if (playCallback != null) {
            playCallback.onAdClose();
        }
        if (closedListener != null) {
            closedListener.onClosed();
        }
        // 关闭上报
        AdReporter.reportEvent(clickUrls, reportType, adResponse.getAdData().getAppendParams());
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Labels the close button with the duration in whole seconds, for example 15500 ms shows
        // "15s", and then hands control to play().
        closeButton.setText(String.valueOf(mediaPlayer.getDuration() / 1000) + "s");
        if (playCallback != null) {
            playCallback.onVideoPrepared(this);
        }
        play();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * 处理 287 类型视频的关闭按钮倒计时
     */
    private void scheduleInteractionReport() {
        // Used for type 287. Removes any pending tick and posts a new one, so repeated calls from
        // play, replay or visibility changes keep a single one-second chain.
        AdLog.log(null, "handleReportInteractionVideo");
        if (interactionRunnable == null) {
            interactionRunnable = () -> {
                checkInteractionProgress();
            };
        } else {
            removeCallbacks(interactionRunnable);
        }
        post(interactionRunnable);
    }

    private void checkInteractionProgress() {
        AdLog.log(null, "handleReportInteractionVideo runnable");
        // Percent of the video played; closing becomes possible at 25. For example, at 4000 ms of
        // a 16000 ms video the percent is 25 and close is allowed. At 3000 ms the button shows
        // "13s" and has no listener.
        int percent = (int) (100f * ((float)mediaPlayer.getCurrentPosition() / (float)mediaPlayer.getDuration()));
        if (percent >= 25) {
            closeButton.setVisibility(VISIBLE);
            closeButton.setBackgroundResource(R.drawable.module_vloveplay_ad_close);
            closeButton.setText("");
            closeButton.setOnClickListener((view) -> {
                closeAd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        } else {
            closeButton.setVisibility(VISIBLE);
            closeButton.setBackgroundResource(R.drawable.vloveplay_ad_time_bg);
            closeButton.setText(String.valueOf((mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000) + "s");
            closeButton.setOnClickListener(null);
        }

        // The chain reschedules itself every second until the texture-destroyed handler or a new
        // schedule call removes it.
        postDelayed(interactionRunnable, 1000);
    }

    private void startProgressReport() {
        // 视频进度上报
        if (progressReports == null || progressReports.isEmpty()) {
            AdLog.log(null, "视频上报链接为空，取消上报");
            return;
        }

        AdLog.log(null, "开始视频上报，需要上报次数：" + (progressReports != null ? progressReports.size() : 0));

        if (progressRunnable == null) {
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    int playerProgress = (int) (100f * ( (float)mediaPlayer.getCurrentPosition() / (float)mediaPlayer.getDuration()));
                    // While playing, each tick shows the remaining seconds on a non-clickable
                    // close button and sends at most one pending entry whose threshold has been
                    // reached.
                    if (mediaPlayer != null && mediaPlayer.isPlaying() && progressReports != null && !progressReports.isEmpty()) {
                        AdLog.log(null, "视频播放进度：" + playerProgress + "%");
                        closeButton.setVisibility(VISIBLE);
                        closeButton.setOnClickListener(null);
                        closeButton.setBackgroundResource(R.drawable.vloveplay_ad_time_bg);
                        closeButton.setText(String.valueOf((mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000) + "s");

                        // For example, with entries at 25, 50 and 100 and the video at 60%, this
                        // tick sends 25 and the next tick sends 50, one per tick.
                        if (reportIndex < progressReports.size()) {
                            if (progressReports.get(reportIndex).getProgress() <= playerProgress) {
                                AdLog.log(null, "当前需要上报进度：" + progressReports.get(reportIndex).getProgress() + "  当前上报次数：" + reportIndex);
                                AdReporter.report(progressReports.get(reportIndex).getReportUrls(), reportType, adResponse.getAdData().getAppendParams());
                                reportIndex++;
                            }
                        }
                        postDelayed(this, 1000);
                    } else if (finished && mediaPlayer != null && progressReports != null && !progressReports.isEmpty()) {
                        if (reportIndex < progressReports.size()) {
                            AdLog.log(null, "当前需要上报进度：" + progressReports.get(reportIndex).getProgress() + "  当前上报次数：" + reportIndex);
                            AdReporter.report(progressReports.get(reportIndex).getReportUrls(), reportType, adResponse.getAdData().getAppendParams());
                            reportIndex = 0;
                        }
                    }
                }
            };
        } else {
            removeCallbacks(progressRunnable);
        }
        post(progressRunnable);
    }

    /**
     * 根据广告类型区分上报
     */
    private void startReportByType() {
        // Type 287 gets the close-button countdown, type 94 gets the progress reports, and other
        // types start no runnable.
        if (adResponse.getAdData().getAdType() == 287) {
            scheduleInteractionReport();
        } else if (adResponse.getAdData().getAdType() == 94) {
            startProgressReport();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = (visibility == VISIBLE);

        // Resumes a prepared, unfinished video when the window becomes visible and restarts its
        // runnable. Any other visibility pauses a playing video without removing the runnables.
        if (visibility == VISIBLE && !finished) {
            if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                startReportByType(); // 开启 视频上报数据
            }
        } else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning the superclass result keeps normal click handling, so onClick fires on release
        // and handleClick sees the coordinates stored here.
        switch(event.getAction()) {
            // 按下动作事件
            case MotionEvent.ACTION_DOWN:
                downX = (int)event.getX();
                downY = (int)event.getY();
                break;

            // 放开时事件
            case MotionEvent.ACTION_UP:
                upX = (int)event.getX();
                upY = (int)event.getY();
                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The view's click listener is set to this in the constructor, so every tap on the ad area
        // outside child controls with their own listeners lands here.
        handleClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 视频分辨率自适应
     */
    private void adjustVideoLayout(int videoW, int videoH) {
        // Scales the video container to the view's width while keeping the video's aspect ratio.
        // For example, a 1280x720 video in a 1080-pixel-wide view gives a ratio of about 1.185 and
        // a height of 607.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);

        // getWidth returns the width from the last layout, not the one the MATCH_PARENT change
        // above will produce.
        int w = getWidth();
        float ratio = (float)videoW / (float)w;
        int h = (int)(videoH / ratio);
        // 适配宽高带来的样式变化
        LayoutParams lp = (LayoutParams) videoContainer.getLayoutParams();
        lp.width = w;
        lp.height = h;
        lp.gravity = Gravity.CENTER;
        videoContainer.setLayoutParams(lp);

        requestLayout();
    }

    // 实现视频播放控制类接口 AdPlayerControl
    @Override
    public void play() {
        // If the player is not already playing, the cover is hidden and the overlay shown 300 ms
        // later. The player starts only when the window is visible, but onVideoStart and the
        // type's runnable are triggered either way.
        if(loadingView != null){
            loadingView.setVisibility(GONE);
        }
        if(mediaPlayer != null) {
            if (mediaPlayer.isPlaying()){
                AdLog.log(null, " media is playing");
            } else {
                imageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setVisibility(GONE);
                        videoExtView.setVisibility(VISIBLE);
                    }
                }, 300);
                if(windowVisible){
                    mediaPlayer.start();
                }
                // 开始播放
                if (playCallback != null) {
                    playCallback.onVideoStart();
                }

                startReportByType();
            }
        }else {
            AdLog.log(null, "No media can play");
        }
    }

    @Override
    public void pause() {
        // Pauses only a playing player; the report runnables stay scheduled.
        if( mediaPlayer != null){
            if (!mediaPlayer.isPlaying()){
                AdLog.log(null, " media is not in playing");
            } else {
                mediaPlayer.pause();
            }
        } else {
            AdLog.log(null, "No media can play");
        }
    }

    @Override
    public void stop() {
        // Stops a playing player without releasing it. Release happens only when the texture is
        // destroyed.
        if( mediaPlayer != null){
            if (!mediaPlayer.isPlaying()){
                AdLog.log(null, " media is not in playing");
            } else {
                mediaPlayer.stop();
            }
        } else {
            AdLog.log(null, "No media can stop");
        }
    }

    @Override
    public void setMuted(boolean mute) {
        // Sets both channels to silence or full volume. Without a player, the call only logs.
        if (mediaPlayer != null){
            if(mute){
                mediaPlayer.setVolume(0f,0f);
            }else{
                mediaPlayer.setVolume(1.0f, 1.0f);
            }
        } else {
            AdLog.log(null, "No media");
        }
    }

    @Override
    public void replay() {
        // Seeks to the start and, if the player is stopped, starts it again and restarts the
        // type's runnable.
        if( mediaPlayer != null){
            mediaPlayer.seekTo(0);
            if (!mediaPlayer.isPlaying()){ //未播放状态
                mediaPlayer.start();
                startReportByType();
            }
        } else {
            AdLog.log(null, "No media can stop");
        }
    }
}
