/*
 * Shows a full-screen, non-cancelable red packet dialog and opens the packet through the server
 * when the user taps the Lottie animation, either at once or after a rewarded video ad. The
 * product id picks the layout and animation, and the close button appears after a countdown of 3
 * seconds that server config can change. Opening needs a token, which comes from
 * show(PreReceiveBean) or from the fetch started in onCreate. requestOpenReward sends each token
 * at most once per process and shows a result dialog on success. The flags mIsRequestIng,
 * isWatchedAdFinish and mToken tie the tap, ad and token paths together, and analytics events are
 * logged at each step.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.gamesupport.controller.CommonRedpackController;
import com.obraren.gamesupport.controller.ConfigController;
import com.obraren.gamesupport.controller.StatisticsController;
import com.obraren.gamesupport.data.CountdownConfigBean;
import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.gamesupport.utils.AdPositionUtil;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.ad.loader.AdLoader;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.net.ICommonRequestListener;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.util.app.AppUtils;
import com.obraren.sceneadsdk.util.graphics.StatusBarUtil;
import com.obraren.sceneadsdk.util.toast.ToastUtils;
import com.obraren.sceneadsdk.view.CustomDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 领取红包落地页
 */
public class MoneyRewardDialog extends CustomDialog implements View.OnClickListener {

    /**
     * Keyed by token with the value always 1, so it works as a set of tokens already sent. Being
     * static, it is kept for the whole process across dialogs.
     */
    private static Map<String, Integer> tokenMap = new ConcurrentHashMap<>();
    /**
     * Set by a tap on the animation and cleared when the ad loads or fails, or when a token or
     * open request answers, so a second tap is ignored meanwhile. openRewardAfterGetToken also
     * reads it to spot a tap that is waiting for a token.
     */
    boolean mIsRequestIng;
    private View closeBtn;
    /**
     * Filled from the token response; when true, a "CSJ" ad of type 2 opens the packet from
     * onStimulateSuccess instead of onRewardFinish.
     */
    boolean isCheckCsj;
    /**
     * TimerTask runs on the timer's own thread, which is why showCloseBtn posts to the view.
     */
    private Timer mTimer;
    /**
     * Cleared after every open request answers, so the next open() fetches a fresh token.
     */
    String mToken;
    private boolean mNeedWatchAd;
    private String mRewardWatchAdTip;
    /**
     * Default ad position; show() replaces it with a server ad id unless that id is empty or "0".
     */
    String mAdId = AdPositionUtil
            .getAdIdByName("game_redpack");

    /**
     * Typed with the listener interface declared on MoneyRewardDialog2, not with the interface
     * nested in this class.
     */
    private MoneyRewardDialog2.MoneyRewardDismissListener moneyRewardDismissListener;
    /**
     * Seconds left before the close button shows; atomic because the timer thread decrements it
     * while a network callback adjusts it.
     */
    private final AtomicInteger time = new AtomicInteger(3);
    /**
     * Set by either reward callback so that a token arriving afterwards opens the packet at once.
     */
    private boolean isWatchedAdFinish = false;
    private TextView mWatchAdTipView;

    String packetKinds = "普通红包";
    /**
     * Stays -1 until an open request succeeds; passed to the dismiss listener.
     */
    int openState = -1;//1打开了 其他 即使点了 也没有打开

    //各广告回调的触发次数
    private int callbackCount = 0;
    /**
     * These counters are reset on each loadAd; a count above 1 marks the logged event as "twice".
     */
    private int showCount = 0;
    private int rewardCount = 0;
    private int watchFinishCount = 0;

    public MoneyRewardDialog(Context context) {
        super(context, R.style.TranslucentDialog, ViewGroup.LayoutParams.MATCH_PARENT);

        // Back presses and outside taps do nothing; only the close button or the result dialog's
        // dismissal closes it.
        setCancelable(false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int prdId = Integer.valueOf(SceneAdSdk.getPrdid());
        // Product ids 18500 to 18510 inclusive get the dedicated layout with a reward amount text;
        // every other id gets the general layout.
        if (prdId >= 18500 && prdId <= 18510) {
            //以下是 指定产品使用的领取红包弹窗
            setContentView(LayoutInflater.from(getContext()).inflate(com.obraren.gamesupport.R.layout.gamesupport_money_reward_dialog_layout, null));
            LottieAnimationView mLottieView = findViewById(com.obraren.gamesupport.R.id.lottie_view);
            mLottieView.setImageAssetsFolder("get_reward/images");
            mLottieView.setAnimation("get_reward/data.json");
            mLottieView.playAnimation();
            mLottieView.setOnClickListener(this);
            TextView rewardMoneyTxt = findViewById(com.obraren.gamesupport.R.id.reward_money);
            // A missing font asset is swallowed, so the amount keeps its default typeface.
            try {
                Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "font/DIN Alternate Bold.ttf");
                rewardMoneyTxt.setTypeface(typeFace);
            } catch (Exception e) {
            }

        } else {
            //以下是 其他产品通用的领取红包弹窗
            setContentView(LayoutInflater.from(getContext()).inflate(com.obraren.gamesupport.R.layout.gamesupport_general_money_reward_dialog_layout, null));
            LottieAnimationView mLottieView = findViewById(com.obraren.gamesupport.R.id.lottie_view);
            mLottieView.setImageAssetsFolder("virus/images");
            mLottieView.setAnimation("virus/data.json");
            mLottieView.playAnimation();
            mLottieView.setOnClickListener(this);
        }
        // Must come after setContentView so the window exists with its content.
        initSize();
        StatusBarUtil.translateDialog(getWindow());
        closeBtn = findViewById(com.obraren.gamesupport.R.id.close_btn);
        closeBtn.setOnClickListener(this);
        mWatchAdTipView = findViewById(com.obraren.gamesupport.R.id.watch_ad_tip);

        ImageView mAppIconIv = this.findViewById(com.obraren.gamesupport.R.id.app_icon_iv);
        // findViewById returns null when the inflated layout has no such view, hence the check.
        if (mAppIconIv != null) {
            mAppIconIv.setImageDrawable(AppUtils.getAppIcon(this.getContext(), this.getContext().getPackageName()));
        }

        // Ticks every second after a one second delay. Starting at 3, ticks at 1s, 2s and 3s leave
        // 2, 1 and 0, and the third tick shows the button and stops the timer.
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
        // Config and token are requested at creation, before any tap, so a token may already be
        // there when the user taps.
        initCountdownTimeConfig();
        // The response replaces any token that show() stored.
        openRewardAfterGetToken();
    }

    private void initCountdownTimeConfig() {
        //如果服务器给了配置，倒计时用服务器的
        ConfigController.getInstance(getContext()).getCountdownConfig("5", new ICommonRequestListener<CountdownConfigBean>() {
            @Override
            public void onSuccess(CountdownConfigBean response) {
                try {
                    // Example: a value of 5 adds 2, so 3 becomes 5 if no tick has passed yet. A
                    // value of 1 gives -2, which is clamped to 0 and shows the button at once. A
                    // non-numeric value throws, the exception is printed, and the local countdown
                    // stays.
                    int newTime = Integer.valueOf(response.getConfigValue());
                    MoneyRewardDialog.this.time.addAndGet(newTime - 3);//扣除本地倒计时已经过去的时间
                    if (MoneyRewardDialog.this.time.get() < 1) {
                        MoneyRewardDialog.this.time.set(0);
                        MoneyRewardDialog.this.showCloseBtn();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String reason) {

            }
        });
    }

    private void showCloseBtn() {
        // Posting runs the animation on the UI thread, since callers include the timer thread; the
        // button fades from 0.3 to full opacity over 300 ms.
        closeBtn.post(() -> {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
            alphaAnimation.setDuration(300);
            closeBtn.setAnimation(alphaAnimation);
            closeBtn.setVisibility(View.VISIBLE);
        });
    }

    private void initSize() {
        // Forces the window to fill the screen in both directions, on top of the layout params
        // given to the constructor.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }


    /**
     * 打开红包获取奖励
     */
    public void show(PreReceiveBean preReceiveBean) {
        // A null bean leaves the dialog unshown.
        if (preReceiveBean == null) {
            return;
        }
        mToken = preReceiveBean.getToken();
        // Only a value of 1 requires an ad; any other value lets a tap open directly.
        mNeedWatchAd = preReceiveBean.getWatchAd() == 1;//是否需要看完广告才能打开 token
        mRewardWatchAdTip = preReceiveBean.getRewardWatchAdTip();
        String adId = preReceiveBean.getAdId();
        if (!TextUtils.isEmpty(adId) && !TextUtils.equals("0", adId)) {
            mAdId = adId;
        }
        // Dialog.show runs onCreate the first time and then onStart, so the fields set above are
        // ready when onStart reads them.
        super.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // INVISIBLE keeps the tip's layout space when no ad is needed.
        mWatchAdTipView.setVisibility(mNeedWatchAd ? View.VISIBLE : View.INVISIBLE);
        // An empty tip keeps the text from the layout.
        if (!TextUtils.isEmpty(mRewardWatchAdTip)) {
            mWatchAdTipView.setText(mRewardWatchAdTip);
        }

        //神策统计埋点 start
        Map<String, Object> grawRedPack = new HashMap<>();
        grawRedPack.put("red_packet_kinds", "普通红包");
        grawRedPack.put("red_packet_event", "红包展示");
        grawRedPack.put("red_packet_video", mNeedWatchAd);
        StatisticsManager.getIns(getContext()).doStatistics("red_packet", grawRedPack);
        //神策统计埋点 end
        CommonRedpackController.getInstance(getContext()).getRemain(new ICommonRequestListener<ReceiveResponse>() {
            @Override
            public void onSuccess(ReceiveResponse response) {
                Map<String, Object> grawRedPack = new HashMap<>();
                int prodId = Integer.valueOf(SceneAdSdk.getPrdid());
                // Ids 18800 to 18809 report the virus kind; this also changes packetKinds for the
                // later ad and open events.
                if (prodId >= 18800 && prodId < 18810){
                    packetKinds = "病毒红包";
                }
                grawRedPack.put("red_packet_kinds", packetKinds);
                grawRedPack.put("red_packet_video", mNeedWatchAd);
                grawRedPack.put("red_packet_remainder_money", response.getRemain());
                StatisticsController.getInstance(getContext()).track(
                        "red_packet_show", grawRedPack);
            }

            @Override
            public void onFail(String reason) {
                Map<String, Object> grawRedPack = new HashMap<>();
                int prodId = Integer.valueOf(SceneAdSdk.getPrdid());
                if (prodId >= 18800 && prodId < 18810){
                    packetKinds = "病毒红包";
                }
                grawRedPack.put("red_packet_kinds", packetKinds);
                grawRedPack.put("red_packet_video", mNeedWatchAd);
                StatisticsController.getInstance(getContext()).track(
                        "red_packet_show", grawRedPack);
            }
        });
    }

    @Override
    public void dismiss() {
        // The timer is cancelled so no pending tick touches the closed dialog. The listener is
        // cleared after one call, so dismissing through both the close button and the result
        // dialog notifies only once.
        super.dismiss();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (moneyRewardDismissListener != null) {
            moneyRewardDismissListener.dismiss(openState);
            moneyRewardDismissListener = null;
        }
    }

    public void setMoneyRewardDismissListener(MoneyRewardDialog2.MoneyRewardDismissListener moneyRewardDismissListener) {
        this.moneyRewardDismissListener = moneyRewardDismissListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Taps on the animation are ignored while mIsRequestIng is set.
        if (id == com.obraren.gamesupport.R.id.lottie_view && !mIsRequestIng) {
            mIsRequestIng = true;
            // With an ad required, the packet opens from the reward callbacks; otherwise it opens
            // at once.
            if (mNeedWatchAd) {
                loadAd();
            } else {
                open();
            }
            //神策统计
            Map<String, Object> openRedPack = new HashMap<>();
            openRedPack.put("red_packet_kinds", "普通红包");
            openRedPack.put("red_packet_event", "点击打开红包");
            openRedPack.put("red_packet_video", mNeedWatchAd);
            StatisticsManager.getIns(getContext()).doStatistics("red_packet", openRedPack);

        } else if (id == com.obraren.gamesupport.R.id.close_btn) {
            dismiss();
            //神策统计
            Map<String, Object> closeRedPack = new HashMap<>();
            closeRedPack.put("red_packet_kinds", "普通红包");
            closeRedPack.put("red_packet_event", "点击关闭红包");
            closeRedPack.put("red_packet_video", mNeedWatchAd);
            StatisticsManager.getIns(getContext()).doStatistics("red_packet", closeRedPack);
        }

        // Hands the click to the Sensors Data auto-tracking helper for every view, whichever
        // branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadAd() {

        // Resetting makes "twice" mean a repeat callback within this one ad load.
        showCount = 0;
        callbackCount = 0;
        watchFinishCount = 0;
        rewardCount = 0;

        // Reset so that a token arriving for this tap waits for this ad's reward.
        isWatchedAdFinish = false;
        AdWorker adWorker = new AdWorker(activity, mAdId);

        adWorker.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdShowed() {
                super.onAdShowed();
                Map<String, Object> map = new HashMap<>();
                map.put("video_state", "视频展示");
                map.put("packet_kinds", packetKinds);
                map.put("is_check_csj", isCheckCsj);
                showCount += 1;
                // The first show logs false and any later show for the same load logs true.
                map.put("twice", showCount > 1);
                AdLoader adLoader = adWorker.getSucceedLoader();
                map.put("ad_type", adLoader.getAdType());
                map.put("ad_placement", mAdId);
                map.put("ad_source", adLoader.getSource().getSourceType());
                StatisticsManager.getIns(getContext()).doStatistics("video_reward_verify", map);
            }

            @Override
            public void onAdLoaded() {
                // A destroyed dialog drops the loaded ad without showing it.
                if (isDestroy()) {
                    return;
                }
                adWorker.show();
                // Clears the guard once the ad is showing, so a later tap on the animation is
                // accepted again.
                mIsRequestIng = false;
            }

            @Override
            public void onAdFailed(String errorMsg) {
                // Failure re-enables the tap and shows a retry toast.
                mIsRequestIng = false;
                ToastUtils.makeText(getContext(), "奖励还未准备好，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoFinish() {
                super.onVideoFinish();
                Map<String, Object> map = new HashMap<>();
                map.put("video_state", "视频播放完成");
                map.put("packet_kinds", packetKinds);
                map.put("is_check_csj", isCheckCsj);
                watchFinishCount += 1;
                map.put("twice", watchFinishCount > 1);
                AdLoader adLoader = adWorker.getSucceedLoader();
                map.put("ad_type", adLoader.getAdType());
                map.put("ad_placement", mAdId);
                map.put("ad_source", adLoader.getSource().getSourceType());
                StatisticsManager.getIns(getContext()).doStatistics("video_reward_verify", map);
            }

            @Override
            public void onRewardFinish() {
                // Marked watched even when this branch skips opening, so the token callback can
                // still open.
                isWatchedAdFinish = true;
                AdLoader adLoader = adWorker.getSucceedLoader();
                // Example: with isCheckCsj true, source "CSJ" and type 2, opening is left to
                // onStimulateSuccess. Any other case, such as source "CSJ" with type 1, opens and
                // logs the reward here.
                if (!(isCheckCsj && TextUtils.equals(adLoader.getSource().getSourceType(), "CSJ") && adLoader.getAdType() == 2)) {
                    open();
                    Map<String, Object> map = new HashMap<>();
                    map.put("video_state", "发放奖励");
                    map.put("packet_kinds", packetKinds);
                    map.put("is_check_csj", isCheckCsj);
                    rewardCount += 1;
                    map.put("twice", rewardCount > 1);
                    map.put("ad_type", adLoader.getAdType());
                    map.put("ad_placement", mAdId);
                    map.put("ad_source", adLoader.getSource().getSourceType());
                    StatisticsManager.getIns(getContext()).doStatistics("video_reward_verify", map);
                }
            }

            //穿山甲回调
            @Override
            public void onStimulateSuccess() {
                isWatchedAdFinish = true;
                // Opens only for the CSJ ad of type 2 with CSJ checking on, which onRewardFinish
                // left to this callback; otherwise this callback just logs.
                if (isCheckCsj && TextUtils.equals(adWorker.getSucceedLoader().getSource().getSourceType(), "CSJ")
                        && adWorker.getSucceedLoader().getAdType() == 2) {
                    open();
                }
                Map<String, Object> map = new HashMap<>();
                map.put("video_state", "穿山甲回调成功");
                map.put("packet_kinds", packetKinds);
                map.put("is_check_csj", isCheckCsj);
                AdLoader adLoader = adWorker.getSucceedLoader();
                map.put("ad_source", adLoader.getSource().getSourceType());
                map.put("ad_type", adLoader.getAdType());
                map.put("ad_placement", mAdId);
                // Counts this callback so a repeat within one load logs "twice" as true.
                callbackCount += 1;
                map.put("twice", callbackCount > 1);
                StatisticsManager.getIns(getContext()).doStatistics("video_reward_verify", map);
            }
        });
        adWorker.load();
    }

    /**
     * Uses the token in hand if there is one; otherwise it fetches one, and the fetch callback
     * opens once it sees the waiting tap or a watched ad.
     */
    private void open() {
        if (!TextUtils.isEmpty(mToken)) {
            requestOpenReward(mToken);
        } else {
            openRewardAfterGetToken();
        }
    }

    private void openRewardAfterGetToken() {
        CommonRedpackController.getInstance(getContext()).requestGameReward(new ICommonRequestListener<PreReceiveBean>() {
            @Override
            public void onSuccess(PreReceiveBean response) {
                // Responses that arrive after the dialog is destroyed are dropped.
                if (isDestroy()) {
                    return;
                }
                // This sets the flag the reward callbacks later check, since the fetch started in
                // onCreate usually answers before any ad.
                isCheckCsj = response.isCheckCsj();
                // A tap that needs no ad and found no token is waiting for this one.
                boolean tapWaiting = mIsRequestIng && !mNeedWatchAd && TextUtils.isEmpty(mToken);
                mToken = response.getToken();
                // Opens once the ad was watched, or for a waiting tap; otherwise the token waits
                // for open().
                if (isWatchedAdFinish || tapWaiting) {
                    requestOpenReward(mToken);
                }
            }

            @Override
            public void onFail(String reason) {
                // Clears the guard so the user can tap again, and shows the server's reason.
                mIsRequestIng = false;
                ToastUtils.makeText(getContext(), reason, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sent tokens go into a static map shared by every dialog instance and are never removed, so a
     * token already in the map is only logged, never sent again, even after it failed.
     */
    private synchronized void requestOpenReward(String token) {
        if (tokenMap.containsKey(token)) {
            Map<String, Object> map = new HashMap<>();
            // Logs the token itself as the state, or a duplicate marker when the token is empty.
            map.put("video_state", TextUtils.isEmpty(token) ? "token重复" : token);
            map.put("packet_kinds", packetKinds);
            map.put("is_check_csj", isCheckCsj);
            map.put("ad_placement", mAdId);
            StatisticsManager.getIns(getContext()).doStatistics("video_reward_verify", map);
            return;
        }
        // Recorded before the request goes out; with the method synchronized, a second call with
        // the same token sees it and stops.
        tokenMap.put(token, 1);
        CommonRedpackController.getInstance(getContext()).requestOpenRedpack(token, new ICommonRequestListener<ReceiveResponse>() {
            @Override
            public void onSuccess(ReceiveResponse response) {
                mIsRequestIng = false;
                mToken = "";
                // Set before the destroyed check so the dismiss listener still gets 1 when the
                // dialog is already gone.
                openState = 1;//1打开了
                if (isDestroy()) {
                    return;
                }
                MoneyRewardResultDialog resultDialog = new MoneyRewardResultDialog(activity);
                // Closing the result dialog also closes this one, which reports openState to its
                // listener.
                resultDialog.setOnDismissListener(dialog -> {
                    dismiss();
                });
                resultDialog.show(response);
                // Hides this dialog's content so only the result dialog shows while this one stays
                // open underneath.
                getContentView().setVisibility(View.GONE);
            }

            @Override
            public void onFail(String reason) {
                mIsRequestIng = false;
                // The token stays in tokenMap, so the next open() must fetch a new one before
                // anything is sent.
                mToken = "";
                ToastUtils.makeText(getContext(), reason, Toast.LENGTH_SHORT).show();
                Map<String, Object> map = new HashMap<>();
                map.put("video_state", reason);
                map.put("packet_kinds", packetKinds);
                map.put("is_check_csj", isCheckCsj);
                map.put("ad_placement", mAdId);
                StatisticsManager.getIns(getContext()).doStatistics("video_reward_verify", map);
            }
        });
    }

    public interface MoneyRewardDismissListener {
        void dismiss(int openState);
    }
}
