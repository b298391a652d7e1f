/*
 * Presenter of the game screen. It fetches server settings through MainModel and applies them to
 * shared statics and the analytics SDK. It also polls for the activation channel on a timer and
 * loads and shows the bottom banner ad. The distinct-id callback and the channel polling check
 * isDestory, so they stop acting once the presenter is destroyed. The owner must call destroyAd to
 * release the banner worker.
 */
package com.quavafen.colorball.module.cocos;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.quavafen.colorball.module.main.model.MainModel;
import com.quavafen.luckyremove.base.thread.ThreadUtils;
import com.quavafen.luckyremove.business.channel.ActivityChannelUtil;
import com.quavafen.luckyremove.business.net.CommonServerError;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.net.bean.SensorsDistinctId;
import com.quavafen.luckyremove.business.presenter.BaseSimplePresenter;
import com.quavafen.luckyremove.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.quavafen.luckyremove.business.sensorsAnalytics.SensorsModel;
import com.quavafen.luckyremove.business.utils.LaunchAdUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class MainGamePresenter extends BaseSimplePresenter<IMainGameView> {

    /**
     * 游戏页底部banner广告位
     */
    public static final String BOTTOM_AD_POSITION = "21";

    /**
     * Created in the constructor and used by every server request here.
     */
    private MainModel mMainModel;
    private AdWorker mBottomAdWorker;
    /**
     * Counts channel requests already sent, which caps the polling at 10.
     */
    private int mChannelRequestCount;

    public MainGamePresenter(Context context, IMainGameView view) {
        super(context, view);
        mMainModel = new MainModel(context);
    }

    public void getDistinctId() {
        mMainModel.getDistinctId(new NetworkResultHelper<SensorsDistinctId>() {
            @Override
            public void onSuccess(SensorsDistinctId dis) {
                // Skips a null result and a destroyed presenter. Otherwise it stores the id and
                // logs the analytics SDK in with it.
                if (dis != null && !isDestory) {
                    SensorsModel.setDistinctId(mContext, dis.getDistinctId());
                    SensorsDataAPI.sharedInstance().login(dis.getDistinctId());
                }
            }

            @Override
            public void onFail(CommonServerError error) {
            }
        });
    }

    /**
     * 查询启动页广告展示时长间隔
     */
    public void getLaunchAdShowDtTime() {
        // A missing or null data field and a failed request both set the interval to 0. optInt
        // also gives 0 for a value that is not a number.
        mMainModel.getLaunchAdShowDtTime(result -> LaunchAdUtils.SHOW_AD_DT_TIME = result.isNull("data") ? 0 : result.optInt("data"),
                error -> LaunchAdUtils.SHOW_AD_DT_TIME = 0);
    }

    /**
     * 10次之内获取激活渠道, one every 5 s, while the server allows it and none is stored.
     */
    public void requestActivityChannelForTimer() {
        // Stops when destroyed, when loading is not allowed, when a channel is already stored, or
        // after 10 attempts. At 5 s apart, that is about 50 s at most.
        if (isDestory || !ActivityChannelUtil.isCanLoad() || !TextUtils.isEmpty(ActivityChannelUtil.getActivityChannel(mContext))
                || mChannelRequestCount >= 10) {
            return;
        }
        // Counted before the request, so failed requests also use up attempts.
        mChannelRequestCount++;
        mMainModel.getActivityChannel(result -> {
            JSONObject info = result.optJSONObject("data");
            if (info != null) {
                String channel = info.optString("activityChannel");
                ActivityChannelUtil.setNetActivityChannel(channel);
                // The server's isNewVer decides whether the next scheduled call may request again.
                ActivityChannelUtil.setCanLoad(info.optBoolean("isNewVer"));
                SceneAdSdk.updateActivityChannel(channel);
                SensorsAnalyticsUtil.setActivityChannel(channel);
            }
        }, error -> {
        });
        // Rescheduled whatever the outcome. The guard at the top ends the chain on a later run.
        ThreadUtils.runInUIThreadDelay(this::requestActivityChannelForTimer, 5000);
    }

    public void loadBottomAd(Activity activity, FrameLayout adContainer) {
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(adContainer);
        // The banner is shown as soon as it loads. The null check skips showing it if destroyAd
        // ran before the load finished.
        mBottomAdWorker = new AdWorker(activity, BOTTOM_AD_POSITION, params, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                if (mBottomAdWorker != null) {
                    mBottomAdWorker.show();
                }
            }
        });
        // Called after the field is assigned, so onAdLoaded always finds the worker.
        mBottomAdWorker.load();
    }

    public void destroyAd() {
        if (mBottomAdWorker != null) {
            mBottomAdWorker.destroy();
            // Cleared so that a late onAdLoaded cannot show a destroyed worker, and a second
            // destroyAd does nothing.
            mBottomAdWorker = null;
        }
    }

}
