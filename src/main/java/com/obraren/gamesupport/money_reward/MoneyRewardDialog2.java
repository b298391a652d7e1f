/*
 * Shows a full-screen red-packet dialog that the player opens by tapping an animation, optionally
 * after watching a rewarded video, and then hands the server result to MoneyRewardResultDialog2.
 * show(PreReceiveBean) must be the entry point, because it stores the code, token and ad settings
 * that onCreate and onStart read. Opening runs open(), then openRewardAfterGetToken when no token
 * is held, then requestOpenReward; mIsRequestIng blocks repeat taps, and a static token map stops
 * one token from being sent twice. A background timer reveals the close button after a countdown
 * that server config can change, and dismiss passes openState to the listener once.
 */
package com.obraren.gamesupport.money_reward;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.gamesupport.base.dialog.CloseWithInteractionAdDialog;
import com.obraren.gamesupport.controller.AbConfigController;
import com.obraren.gamesupport.controller.CommonRedpackController;
import com.obraren.gamesupport.controller.ConfigController;
import com.obraren.gamesupport.controller.StatisticsController;
import com.obraren.gamesupport.data.CountdownConfigBean;
import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.gamesupport.data.resp.RespRedpacketAb;
import com.obraren.gamesupport.utils.AdPositionUtil;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.ad.loader.AdLoader;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.ICommonRequestListener;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.util.graphics.StatusBarUtil;
import com.obraren.sceneadsdk.util.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 红包开启弹窗
 */
public class MoneyRewardDialog2 extends CloseWithInteractionAdDialog implements View.OnClickListener {

    /**
     * Default ad position for the video, looked up by name; show() replaces it when the bean
     * carries an ad id that is neither empty nor "0".
     */
    String mAdId = AdPositionUtil.getAdIdByName("game_redpack");


    private View closeBtn;
    private TextView mWatchAdTipView;
    /**
     * Seconds left before the close button appears. It is atomic because the Timer thread
     * decrements it while the config callback adjusts it.
     */
    private final AtomicInteger time = new AtomicInteger(3);
    /**
     * Set by the reward callbacks of the current video and reset by each loadAd.
     * openRewardAfterGetToken reads it to decide whether a freshly fetched token should be spent
     * at once.
     */
    private boolean isWatchedAdFinish = false;
    /**
     * True only when the bean asks for an ad (getWatchAd() == 1) and the ad config currently
     * allows a video.
     */
    private boolean mNeedWatchAd;
    private String mRewardWatchAdTip;
    /**
     * 锁，防重复
     */
    boolean mIsRequestIng;
    /**
     * 开启红包结果，-1 未开启，1 成功 2.ab成功
     */
    int openState = -1;


    /**
     * Receives openState when the dialog is dismissed, so the caller can tell a close without
     * opening (-1) from a successful open.
     */
    public interface MoneyRewardDismissListener {
        void dismiss(int openState);
    }

    private MoneyRewardDismissListener moneyRewardDismissListener;


    public MoneyRewardDialog2(Context context) {
        // The window uses a translucent style with full width, and setCancelable(false) means back
        // and outside taps do not close it; only the close button or the result dialog does.
        super(context, R.style.TranslucentDialog, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
    }

    private Timer mTimer;


    int prdId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parsed product id chooses between two layouts and their Lottie asset folders. Ids
        // from 18700 to 18710 inclusive get the first pair.
        prdId = Integer.valueOf(SceneAdSdk.getPrdid());
        if (prdId >= 18700 && prdId <= 18710){
            setContentView(LayoutInflater.from(getContext()).inflate(com.obraren.gamesupport.R.layout.gamesupport_money_reward_dialog2_layout, null));
            final LottieAnimationView lottieView = findViewById(com.obraren.gamesupport.R.id.lottie_view);
            lottieView.setImageAssetsFolder("get_reward/images");
            lottieView.setAnimation("get_reward/data.json");
            lottieView.playAnimation();
            // The animation itself is the open button; onClick matches it by the lottie_view id,
            // which both layouts share.
            lottieView.setOnClickListener(this);
        }else{
            setContentView(LayoutInflater.from(getContext()).inflate(com.obraren.gamesupport.R.layout.gamesupport_general_money_reward_dialog2_layout, null));
            final LottieAnimationView lottieView = findViewById(com.obraren.gamesupport.R.id.lottie_view);
            lottieView.setImageAssetsFolder("sanxiao/images");
            lottieView.setAnimation("sanxiao/data.json");
            lottieView.playAnimation();
            lottieView.setOnClickListener(this);
        }

        initSize();

        StatusBarUtil.translateDialog(getWindow());

        TextView rewardMoney = findViewById(com.obraren.gamesupport.R.id.reward_money);
        // If the font asset is missing or unreadable, the exception is swallowed and the amount
        // keeps its default typeface.
        try {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/DIN Alternate Bold.ttf");
            rewardMoney.setTypeface(typeface);
        } catch (Exception e) {
        }

        closeBtn = findViewById(com.obraren.gamesupport.R.id.close_btn);
        closeBtn.setOnClickListener(this);
        mWatchAdTipView = findViewById(com.obraren.gamesupport.R.id.watch_ad_tip);
        // May be null when the inflated layout has no such view; initWithdrawLimitInfo checks for
        // that.
        mWithdrawLimitView = findViewById(com.obraren.gamesupport.R.id.tv_withdraw_limit);

        // The task runs on the Timer's own thread, so showCloseBtn posts its view work to the UI
        // thread. The first tick comes after one second and then every second, so with the default
        // of 3 the button appears after about three seconds.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (time.decrementAndGet() <= 0) {
                    showCloseBtn();
                    mTimer.cancel();
                }
            }
        }, 1000, 1000);

        initCountdownTimeConfig();
        initWithdrawLimitInfo();
        // Prefetches a token while nothing is waiting. Because mIsRequestIng and isWatchedAdFinish
        // are both false here, the response only stores the token and isCheckCsj.
        openRewardAfterGetToken();
        reqRedPacketABTest();
    }

    public void setMoneyRewardDismissListener(MoneyRewardDismissListener moneyRewardDismissListener) {
        this.moneyRewardDismissListener = moneyRewardDismissListener;
    }

    // 是否在红包AB测试组
    boolean inATest = false;

    private void reqRedPacketABTest() {
        CommonRedpackController.getInstance(getContext())
                .getRedPacketABTest(new ICommonRequestListener<RespRedpacketAb>() {
                    @Override
                    public void onSuccess(RespRedpacketAb data) {
                        // The result is only read when an open succeeds, so an answer that arrives
                        // after that leaves openState at 1.
                        inATest = data.isAbGroup();
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });
    }

    private TextView mWithdrawLimitView;

    private void initWithdrawLimitInfo() {
        if (mWithdrawLimitView == null) {
            return;
        }
        CommonRedpackController.getInstance(getContext()).getRemain(new ICommonRequestListener<ReceiveResponse>() {
            @Override
            public void onSuccess(ReceiveResponse data) {
                // Fills in the withdraw threshold from the server. On failure the layout's own
                // text stays.
                mWithdrawLimitView.setText(String.format("满%s元可提现", data.getWithdrawLimited()));
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void initCountdownTimeConfig() {
        // The config value is parsed as a whole number of seconds; a value that does not parse is
        // caught, and the default countdown stays.
        ConfigController.getInstance(getContext()).getCountdownConfig("5", new ICommonRequestListener<CountdownConfigBean>() {
            @Override
            public void onSuccess(CountdownConfigBean data) {
                try {
                    int newTime = Integer.valueOf(data.getConfigValue());
                    // Shifts the remaining time by the difference from the default 3, which keeps
                    // ticks that have already passed. For example, with config 5 arriving after
                    // one tick, time goes from 2 to 4, giving 5 seconds in all. With config 0
                    // before any tick, 3 + (0 - 3) = 0, so the button shows at once; the timer's
                    // next tick then finds 0 or less, shows it again and cancels itself.
                    time.addAndGet(newTime - 3);
                    if (time.get() < 1) {
                        time.set(0);
                        showCloseBtn();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void showCloseBtn() {
        // Posting through the view lets the timer thread and the network callbacks call this
        // safely. The button fades in from 30% to full opacity over 300 ms.
        closeBtn.post(() -> {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
            alphaAnimation.setDuration(300);
            closeBtn.setAnimation(alphaAnimation);
            closeBtn.setVisibility(View.VISIBLE);
        });

    }

    private void initSize() {
        // Forces the window to fill the screen in both directions, matching the full-screen
        // layouts.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * 红包token
     */
    String mToken;
    /**
     * 是否校验穿山甲回调
     */
    boolean isCheckCsj;

    public void show(PreReceiveBean preReceiveBean) {
        // Without a business code nothing can be fetched or opened, so the dialog is not shown at
        // all.
        if (preReceiveBean == null || TextUtils.isEmpty(preReceiveBean.getCode())) {
            LogUtils.loge("MoneyRewardDialog2", "数据为null或没有设置业务code");
            return;
        }
        this.mCode = preReceiveBean.getCode();
        this.mToken = preReceiveBean.getToken();
        this.mNeedWatchAd = preReceiveBean.getWatchAd() == 1 && AbConfigController.getInstance(getContext()).isVideoCanShow();
        this.mRewardWatchAdTip = preReceiveBean.getRewardWatchAdTip();
        this.mDialogType = 1;
        String adId = preReceiveBean.getAdId();
        if (!TextUtils.isEmpty(adId) && !TextUtils.equals("0", adId)) {
            mAdId = adId;
        }
        // The fields must be set before this call, because the first show triggers onCreate, which
        // already uses mCode to prefetch a token.
        super.show();
    }

    String packetKinds = "普通红包";

    @Override
    public void onStart() {
        super.onStart();
        // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift when no
        // ad is required.
        mWatchAdTipView.setVisibility(mNeedWatchAd ? View.VISIBLE : View.INVISIBLE);
        if (!TextUtils.isEmpty(mRewardWatchAdTip)) {
            mWatchAdTipView.setText(mRewardWatchAdTip);
        }
        Map<String, Object> params = new HashMap();
        // This event always reports the plain packet kind. The red_packet_show event below uses
        // packetKinds, which depends on mCode.
        params.put("red_packet_kinds", "普通红包");
        params.put("red_packet_event", "红包展示");
        params.put("red_packet_video", mNeedWatchAd);
        StatisticsManager.getIns(getContext()).doStatistics("red_packet", params);

        // Two specific business codes map to their own kind labels; any other code keeps the
        // default.
        if (mCode.equals("jinmVSJK123a")){
            packetKinds = "连消红包";
        }
        else if (mCode.equals("Aaki8uy7Ux0i")){
            packetKinds = "128红包";
        }

        Map<String, Object> params1 = new HashMap();
        params1.put("red_packet_kinds", packetKinds);
        params1.put("red_packet_video", mNeedWatchAd);

        // red_packet_show is tracked whether or not the remaining-balance request succeeds; only
        // on success does it include the remaining amount.
        CommonRedpackController.getInstance(getContext()).getRemain(new ICommonRequestListener<ReceiveResponse>() {
            @Override
            public void onSuccess(ReceiveResponse data) {
                params1.put("red_packet_remainder_money", data.getRemain());
                StatisticsController.getInstance(getContext()).track("red_packet_show",params1);
            }

            @Override
            public void onFail(String msg) {
                StatisticsController.getInstance(getContext()).track("red_packet_show",params1);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the countdown so the timer thread cannot post to a dismissed dialog's button.
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (moneyRewardDismissListener != null) {
            moneyRewardDismissListener.dismiss(openState);
            // Clearing the listener means a second dismiss, for example from the result dialog's
            // dismiss callback, does not report again.
            moneyRewardDismissListener = null;
        }
    }

    /**
     * Static and shared by every instance of this dialog. A token stays in it once requested,
     * since this class never removes entries, so each token reaches the server at most once per
     * process.
     */
    private static Map<String, Integer> tokenMap = new ConcurrentHashMap<>();

    /**
     * Per-ad counters for each callback type. When one callback fires more than once for the same
     * video, the "twice" flag in its statistics event becomes true.
     */
    private int callbackCount = 0;
    private int showCount = 0;
    private int watchFinishCount = 0;
    private int rewardCount = 0;

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Taps on the animation are ignored while a load or open request is still running. The
        // lock is set first, so a quick second tap cannot start a second ad or request.
        if (view.getId() == com.obraren.gamesupport.R.id.lottie_view && !mIsRequestIng) {
            mIsRequestIng = true;
            isClickOpen = true;
            if (mNeedWatchAd) {
                loadAd();
            } else {
                open();
            }

            Map<String, Object> params = new HashMap();
            params.put("red_packet_kinds", "普通红包");
            params.put("red_packet_event", "点击打开红包");
            params.put("red_packet_video", mNeedWatchAd);
            StatisticsManager.getIns(getContext()).doStatistics("red_packet", params);
        } else if (view.getId() == com.obraren.gamesupport.R.id.close_btn) {
            // Closing before opening leaves openState at -1, which is what the listener receives.
            dismiss();

            Map<String, Object> params = new HashMap();
            params.put("red_packet_kinds", "普通红包");
            params.put("red_packet_event", "点击关闭红包");
            params.put("red_packet_video", mNeedWatchAd);
            StatisticsManager.getIns(getContext()).doStatistics("red_packet", params);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void loadAd() {
        // Resets the counters and the finished flag so that events and token handling for this
        // video are not affected by an earlier one.
        showCount = 0;
        callbackCount = 0;
        rewardCount = 0;
        watchFinishCount = 0;
        isWatchedAdFinish = false;
        AdWorker adWorker = new AdWorker(activity, mAdId);
        adWorker.setAdListener(new SimpleAdListener() {

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                Map<String, Object> params = new HashMap();
                params.put("video_state", "视频展示");
                params.put("packet_kinds", packetKinds);
                params.put("is_check_csj", isCheckCsj);
                showCount++;
                params.put("twice", showCount > 1);
                AdLoader adLoader = adWorker.getSucceedLoader();
                params.put("ad_type", adLoader.getAdType());
                params.put("ad_placement", mAdId);
                params.put("ad_source", adLoader.getSource().getSourceType());
                StatisticsManager.getIns(getContext()).doStatistics("video_reward_verify", params);

                AbConfigController.getInstance(getContext()).updateVideoShowTime();
            }

            @Override
            public void onAdLoaded() {
                // If the dialog has already been destroyed, the loaded ad is not shown and the
                // lock stays set.
                if (isDestroy()) {
                    return;
                }
                adWorker.show();
                // The lock is released once the video is showing, so the tap guard no longer
                // blocks; the actual open waits for the reward callbacks.
                mIsRequestIng = false;
            }

            @Override
            public void onAdFailed(String errorMsg) {
                mIsRequestIng = false;
                ToastUtils.makeText(getContext(), "奖励还未准备好，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardFinish() {
                isWatchedAdFinish = true;
                AdLoader adLoader = adWorker.getSucceedLoader();
                // For a CSJ source with ad type 2 under isCheckCsj, this callback leaves the open
                // to onStimulateSuccess, and it returns before its statistics event, so that case
                // sends no "发放奖励" event.
                if (isCheckCsj
                        && TextUtils.equals(adLoader.getSource().getSourceType(), "CSJ")
                        && adLoader.getAdType() == 2) {
                    return;
                }
                // With isCheckCsj set and another source, onStimulateSuccess does not open again.
                open();

                Map<String, Object> params = new HashMap();
                params.put("video_state", "发放奖励");
                params.put("packet_kinds", packetKinds);
                params.put("is_check_csj", isCheckCsj);
                rewardCount++;
                params.put("twice", rewardCount > 1);
                params.put("ad_type", adLoader.getAdType());
                params.put("ad_placement", mAdId);
                params.put("ad_source", adLoader.getSource().getSourceType());
                StatisticsManager.getIns(getContext()).doStatistics("video_reward_verify", params);
            }

            @Override
            public void onVideoFinish() {
                super.onVideoFinish();
                Map<String, Object> params = new HashMap();
                params.put("video_state", "视频播放完成");
                params.put("packet_kinds", packetKinds);
                params.put("is_check_csj", isCheckCsj);
                watchFinishCount++;
                params.put("twice", watchFinishCount > 1);
                AdLoader adLoader = adWorker.getSucceedLoader();
                params.put("ad_type", adLoader.getAdType());
                params.put("ad_placement", mAdId);
                params.put("ad_source", adLoader.getSource().getSourceType());
                StatisticsManager.getIns(getContext()).doStatistics("video_reward_verify", params);
            }

            @Override
            public void onStimulateSuccess() {
                isWatchedAdFinish = true;
                // Opens only for the source and ad type that onRewardFinish leaves to this check.
                // Every other ad opens on onRewardFinish.
                if (isCheckCsj && TextUtils.equals(adWorker.getSucceedLoader().getSource().getSourceType(), "CSJ")
                        && adWorker.getSucceedLoader().getAdType() == 2) {
                    open();
                }

                Map<String, Object> params = new HashMap();
                params.put("video_state", "穿山甲回调成功");
                params.put("packet_kinds", packetKinds);
                params.put("is_check_csj", isCheckCsj);
                AdLoader adLoader = adWorker.getSucceedLoader();
                params.put("ad_source", adLoader.getSource().getSourceType());
                params.put("ad_type", adLoader.getAdType());
                params.put("ad_placement", mAdId);
                callbackCount++;
                params.put("twice", callbackCount > 1);
                StatisticsManager.getIns(getContext()).doStatistics("video_reward_verify", params);
            }
        });

        adWorker.load();
    }

    /**
     * 开启
     */
    private void open() {
        // A held token is spent directly. Otherwise a new one is fetched, and the
        // isWatchedAdFinish or waiting-tap check in openRewardAfterGetToken sends it when it
        // arrives.
        if (!TextUtils.isEmpty(mToken)) {
            requestOpenReward(mToken);
        } else {
            openRewardAfterGetToken();
        }
    }

    private void openRewardAfterGetToken() {
        CommonRedpackController.getInstance(getContext()).preReceive(mCode, new ICommonRequestListener<PreReceiveBean>() {
            @Override
            public void onSuccess(PreReceiveBean data) {
                if (isDestroy()) {
                    return;
                }

                // Refreshed from every pre-receive response; the reward callbacks read it to
                // choose which of them opens the packet.
                isCheckCsj = data.isCheckCsj();
                // A tap that needs no ad and found no token is waiting for this one.
                boolean tapWaiting = mIsRequestIng && !mNeedWatchAd && TextUtils.isEmpty(mToken);
                mToken = data.getToken();
                // The open request follows after the ad has finished, or for a waiting tap.
                // Otherwise the token is just stored for the next open().
                if (isWatchedAdFinish || tapWaiting) {
                    requestOpenReward(mToken);
                }
            }

            @Override
            public void onFail(String msg) {
                mIsRequestIng = false;
                // Clearing the token and the lock lets the next tap fetch again instead of staying
                // blocked.
                mToken = "";
                ToastUtils.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Synchronized so that two callbacks racing on one instance cannot both pass the map check
     * with the same token before it is recorded.
     */
    private synchronized void requestOpenReward(String token) {
        if (tokenMap.containsKey(token)) {
            Map<String, Object> params = new HashMap();
            // A repeated token only produces a statistics event; with an empty token the label is
            // sent instead of the token. No open request follows.
            params.put("video_state", TextUtils.isEmpty(token) ? "token重复" : token);
            params.put("packet_kinds", packetKinds);
            params.put("is_check_csj", isCheckCsj);
            params.put("ad_placement", mAdId);
            StatisticsManager.getIns(getContext()).doStatistics("video_reward_verify", params);
            return;
        }

        tokenMap.put(token, 1);

        CommonRedpackController.getInstance(getContext()).requestOpenRedpack(token, new ICommonRequestListener<ReceiveResponse>() {
            @Override
            public void onSuccess(ReceiveResponse data) {
                mIsRequestIng = false;
                mToken = "";
                // openState is set before the isDestroy check, so the dismiss listener still gets
                // the result even when no result dialog can be shown.
                openState = 1;
                if (inATest) {
                    openState = 2;
                }
                if (isDestroy()) {
                    return;
                }

                data.setCode(mCode);
                // The result dialog takes over the screen. This dialog's content is hidden rather
                // than dismissed, and it is dismissed together with the result dialog, which in
                // turn notifies the dismiss listener.
                MoneyRewardResultDialog2 resultDialog = new MoneyRewardResultDialog2(MoneyRewardDialog2.this.activity);
                resultDialog.setOnDismissListener(dialog -> {
                    MoneyRewardDialog2.this.dismiss();
                });
                resultDialog.show(data);
                MoneyRewardDialog2.this.getContentView().setVisibility(View.GONE);
            }

            @Override
            public void onFail(String msg) {
                mIsRequestIng = false;
                // Clearing the token makes the next open fetch a fresh one rather than hit the
                // duplicate check with the token that just failed.
                mToken = "";
                ToastUtils.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                Map<String, Object> params = new HashMap();
                params.put("video_state", msg);
                params.put("packet_kinds", packetKinds);
                params.put("is_check_csj", isCheckCsj);
                params.put("ad_placement", mAdId);
                StatisticsManager.getIns(getContext())
                        .doStatistics("video_reward_verify", params);
            }
        });
    }

}
