/*
 * Drives the main screen's bottom tabs and several startup side tasks for an IMainActivity. Tab
 * data flows from loadTabAfterUpdateImei through ActivityChannelUtil.updateAppUserInfo into
 * tryloadCacheTabData, which shows cached tab JSON first and then fetches from the network through
 * loadTabData. Results reach the view only through updateTab on the UI thread. initFragment turns
 * tab beans into fragments and records the positions of the mine, sign and step tabs, which
 * getMineTabIndex and setSignTab read back. After a successful user update, a Timer polls for the
 * activation channel. destroy sets mIsDestroy and clears the callback, model and context, and the
 * async paths check that flag before touching the view.
 */
package com.quavafen.colorball.module.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.quavafen.colorball.module.fragment.EmptyFragment;
import com.quavafen.colorball.module.fragment.IdiomFragment;
import com.quavafen.colorball.module.game.QBGameSdkFragment;
import com.quavafen.colorball.module.main.bean.MainTabBean;
import com.quavafen.luckyremove.business.utils.CacheDataModel;
import com.quavafen.colorball.module.main.model.MainModel;
import com.quavafen.colorball.module.main.view.IMainActivity;
import com.quavafen.colorball.module.mineSetting.SettingMineFragment;
import com.quavafen.colorball.module.news.NewsWrapperFragment;
import com.quavafen.colorball.module.steppage.StepFragment;
import com.quavafen.luckyremove.base.thread.ThreadUtils;
import com.quavafen.luckyremove.base.utils.DeviceUtils;
import com.quavafen.luckyremove.base.utils.ToastUtils;
import com.quavafen.luckyremove.business.channel.ActivityChannelUtil;
import com.quavafen.luckyremove.business.fragment.BaseFragment;
import com.quavafen.luckyremove.business.net.CommonServerError;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.net.bean.SensorsDistinctId;
import com.quavafen.luckyremove.business.presenter.BasePresenter;
import com.quavafen.luckyremove.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.quavafen.luckyremove.business.sensorsAnalytics.SensorsModel;
import com.quavafen.luckyremove.business.utils.LaunchAdUtils;
import com.quavafen.luckyremove.business.utils.XLogUtils;
import com.quavafen.luckyremove.business.web.SceneSdkWebFragment;
import com.quavafen.weather.WeatherFragment;
import com.quavafen.weather.mine.WeatherMineFragment;
import com.obraren.sceneadsdk.ad.loader.pipigame.PipiGameActivity;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.wheel.WheelActivity1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter implements BasePresenter {
    /**
     * SharedPreferences key and file name holding how many times the float-money drop has been
     * shown.
     */
    private static final String KEY_COUNT_SHOW_FLOAT_MONEY = "key_show_money_float";
    private static final String PREFERENCE_NAME = "sp_main_module";

    /**
     * Cleared by destroy; updateTab checks mIsDestroy before calling it.
     */
    @Nullable
    private IMainActivity mCallback;
    @Nullable
    private Context mContext;
    @Nullable
    private Timer mTimer;
    /**
     * Set only by destroy; loadTabData, updateTab and requestActivityChannelForTimer stop early
     * once it is true.
     */
    private boolean mIsDestroy;

    private MainModel mainModel;
    /**
     * Holds the phone-state flag and the cached tab JSON used by tryloadCacheTabData and
     * loadTabData.
     */
    private final CacheDataModel mMainCacheDataModel;

    /**
     * 是否有缓存数据
     */
    private boolean hasCache;

    //获取激活渠道的计时返回器
    private int mTimerCountDown;

    //显示趣金币元宝掉落的次数
    private int countOfFloatMoneyShow = -1;

    //头像tab下标
    private int mMineTabIndex = -1;

    // 签到tab下标
    private int mSignIndex = -1;

    // 步数tab下标
    private int mStepIndex = -1;


    /**
     * The models receive the application context, while mContext keeps the context that was passed
     * in, and destroy later clears it.
     */
    public MainPresenter(Context context, IMainActivity callback) {
        mContext = context;

        Context appContext = context.getApplicationContext();

        mainModel = new MainModel(appContext);
        mMainCacheDataModel = new CacheDataModel(appContext);

        mCallback = callback;
        mIsDestroy = false;
    }

    /**
     * If an IMEI can be read now, stores true and returns true; otherwise it falls back to the
     * stored flag.
     */
    private boolean hasPhoneStateCache() {
        if (!TextUtils.isEmpty(DeviceUtils.getIMEI(mContext))) {
            mMainCacheDataModel.savePhoneStateCache(true);
            return true;
        }
        return mMainCacheDataModel.hasPhoneStateCache();
    }

    private void savePhoneStateCache(boolean hasPermission) {
        mMainCacheDataModel.savePhoneStateCache(hasPermission);
    }

    /**
     * 根据是否有电话权限，加载tab
     */
    public void loadTabAfterUpdateImei(boolean firstLoad) {
        if (mContext == null) {
            return;
        }

        LogUtils.logw("yzh","loadTabAfterUpdateImei " +  firstLoad);

        // Loading starts on the first load, when a phone-state flag exists or an IMEI is readable,
        // or on API levels above 28 (P); in any other case nothing happens.
        if (firstLoad || hasPhoneStateCache() || Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // The tabs load whenever this callback fires; the steps after them need a success.
            ActivityChannelUtil.updateAppUserInfo(mContext, success -> {
                LogUtils.logw("yzh","tryloadCacheTabData false");
                //更新用户信息成功
                tryloadCacheTabData(false);
                if (!success) {
                    return;
                }

                // The phone-state flag is stored only after the user update succeeds.
                savePhoneStateCache(true);

                // 用户初始化成功后才能够去获取激活渠道
                requestActivityChannelForTimer();
            });
        }
    }

    public void getDistinctId() {
        // On success, stores the id through SensorsModel and logs the Sensors SDK in with it; a
        // null bean or a failure does nothing.
        mainModel.getDistinctId(new NetworkResultHelper<SensorsDistinctId>() {
            @Override
            public void onSuccess(@Nullable SensorsDistinctId dis) {
                if (dis != null) {
                    SensorsModel.setDistinctId(mContext,  dis.getDistinctId());

                    SensorsDataAPI.sharedInstance().login(dis.getDistinctId());
                }
            }

            @Override
            public void onFail(CommonServerError error) {

            }
        });
    }

    /**
     * 初始化底部TAB的Fragment
     */
    @Nullable
    public ArrayList<BaseFragment> initFragment(@Nullable List<MainTabBean> tabs) {
        // Returns null for a null input, otherwise sorts the caller's list in place by ascending
        // getIndex. The recorded tab indexes are positions in the sorted tab list, so they match
        // fragment positions only when every earlier tab produced a fragment. Tab index fields are
        // not reset between calls.
        LogUtils.logw("yzh","initFragment " + (tabs == null ? 0 : tabs.size()));

        ArrayList<BaseFragment> fragments = new ArrayList<>();
        if (tabs == null) {
            return null;
        }

        Collections.sort(tabs, (tab1, tab2) -> {
            if (tab1 == null || tab2 == null) {
                return -1;
            }
            return tab1.getIndex() > tab2.getIndex() ? 1 : -1;
        });


        for (int i = 0; i < tabs.size(); i++) {
            BaseFragment fragment = null;
            Bundle bundle = new Bundle();

            MainTabBean info = tabs.get(i);
            int type = info.getType();
            LogUtils.logw("yzh","tab type : " + type);

            // Type 1 tabs are native pages chosen by id: id 0 marks the sign index, ids 3 and 8
            // both set the mine index, and id 7 sets the step index. Ids 5 and 6 become
            // EmptyFragment placeholders, which goToOtherPageByTabId pairs with activities.
            if (type == 1) {
                int id = info.getId();
                switch (id) {
                    case 0:
                        mSignIndex = i;
                        fragment = new WeatherFragment();
                        break;
                    case 1:
                        fragment = new NewsWrapperFragment();
                        break;
                    case 2: {
                        fragment = new QBGameSdkFragment();
                    }
                    break;
                    case 3: {
                        mMineTabIndex = i;
                        fragment = new WeatherMineFragment();
                    }
                    break;
                    case 4:
                        fragment = new IdiomFragment();
                        break;
                    case 5:
                    case 6:
                        fragment = new EmptyFragment();
                        break;

                    case 7:
                        mStepIndex = i;
                        fragment = new StepFragment();
                        break;

                    case 8: {
                        mMineTabIndex = i;
                        fragment = new SettingMineFragment();
                    }
                    break;
                }
            } else if (type == 2) {
                // Type 2 is a web tab that reads its address from the key_tab_url argument. Type 3
                // produces no fragment, and type 4 gets a placeholder whose click
                // gotoSdkJumpProtocol handles.
                fragment = new SceneSdkWebFragment();
            } else if (type == 3) {
                //原生的
            } else if (type == 4) {
                fragment = new EmptyFragment();
            }

            // Each created fragment gets its id, url and title in its arguments under these keys.
            if (fragment != null) {
                bundle.putInt("key_tab_id", info.getId());
                bundle.putString("key_tab_url", info.getUrl());
                bundle.putString("key_tab_name", info.getTitle());
                fragment.setArguments(bundle);

                fragments.add(fragment);
            }
        }
        return fragments;
    }

    /**
     * Returns true only for a type 4 tab whose SceneAdSdk.launch with the tab style did not throw;
     * every other case returns false, so the caller handles the tab normally.
     */
    public boolean gotoSdkJumpProtocol(@NonNull MainTabBean info, Context context) {
        if (info == null) {
            return false;
        }

        int type = info.getType();
        if (type == 4) {
            try {
                SceneAdSdk.launch(context, info.getStyle());

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 尝试读取tab缓存数据
     */
    private void tryloadCacheTabData(boolean hasError) {

        // Runs on a worker thread. With a parsed cache, the cached tabs are shown first and
        // isSetTab is !hasCache, so the network list is only cached for next time. For example, a
        // cache of 5 tabs shows those 5 and only stores the fresh response, while an empty cached
        // array leaves hasCache false, so the network list is shown.
        ThreadUtils.runInGlobalWorkThread(() -> {
            String result = mMainCacheDataModel.getMainTabCache();

            if (!TextUtils.isEmpty(result)) {

                try {
                    List<MainTabBean> list = JSON.parseArray(result, MainTabBean.class);
                    hasCache = list != null && list.size() > 0;

                    LogUtils.logw("yzh","loadTabData from cache " + (hasCache ? list.size() : 0));
                    updateTab(list);
                    // 如果没有缓存，则展示加载动画，则网络请求失败需要显示toast
                    loadTabData(hasError, !hasCache);
                } catch (Exception e) {
                    // A parse failure falls back to a plain network load that sets the tabs,
                    // retried once if the first call throws.
                    try {
                        loadTabData(hasError);
                    } catch (Exception ex) {
                        loadTabData(hasError);
                    }
                }
            } else {
                LogUtils.logw("yzh","loadTabData from net ");
                loadTabData(hasError);
            }
        });
    }

    /**
     * 获取主页TAB的功能数据
     *
     * @param hasError 更新tab请求是否需要显示错误
     */
    public void loadTabData(boolean hasError) {
        loadTabData(hasError, true);
    }

    /**
     * The response's "data" string is parsed, and any non-null list is written to the cache
     * whether or not isSetTab is true. A parse error, a request error or a JSONException while
     * building the request all pass null to updateTab, and the toast appears only when hasError is
     * true.
     */
    private void loadTabData(boolean hasError, boolean isSetTab) {
        if (mIsDestroy) {
            return;
        }
        try {
            LogUtils.logw("yzh","loadTabData inner");
            mainModel.getBottomTabList(response -> {
                try {
                    String dataJson = response.optString("data");

                    LogUtils.logw("yzh","loadTabData inner result dataJson: " + dataJson);

                    List<MainTabBean> list = JSON.parseArray(dataJson, MainTabBean.class);
                    if (list != null && mMainCacheDataModel != null) {
                        mMainCacheDataModel.addCacheContent(dataJson);
                    }

                    if (isSetTab) {
                        updateTab(list);
                    }
                } catch (Exception e) {
                    updateTab(null);
                }
            }, error -> {
                updateTab(null);
                if (hasError && !mIsDestroy) {
                    showErrorToast();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            updateTab(null);
            if (hasError) {
                showErrorToast();
            }
        }
    }

    private void showErrorToast() {
        ToastUtils.showSingleToast(mContext,
                "网络开小差，请重新点击");
    }

    /**
     * A null list tells the view the load failed, and hasCache tells it whether cached tabs were
     * already shown. The flag is checked again inside the posted runnable because destroy can run
     * between posting and execution.
     */
    private void updateTab(List<MainTabBean> list) {
        if (mIsDestroy) {
            return;
        }

        ThreadUtils.runInUIThread(() -> {
            if (mIsDestroy) {
                return;
            }

            mCallback.updateTabView(list, hasCache);
        });
    }

    /**
     * Sets the flag first so that pending callbacks bail out, then cancels the timer and drops the
     * references.
     */
    @Override
    public void destroy() {
        mIsDestroy = true;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mCallback = null;
        mainModel = null;
        mContext = null;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * -1 means the value is not loaded yet; the first call reads SharedPreferences, and later
     * calls return the in-memory value.
     */
    public int getFloatMoneyShowCount() {
        if (countOfFloatMoneyShow == -1) {
            SharedPreferences sp = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            countOfFloatMoneyShow = sp.getInt(KEY_COUNT_SHOW_FLOAT_MONEY, 0);
        }

        return countOfFloatMoneyShow;
    }

    /**
     * Increments the in-memory count and writes it with apply, so getFloatMoneyShowCount should
     * run first to load the stored value; for example, stored 2, get returns 2, and this call
     * stores 3.
     */
    public void setFloatMoneyShowCount() {
        countOfFloatMoneyShow++;
        SharedPreferences sp = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_COUNT_SHOW_FLOAT_MONEY, countOfFloatMoneyShow).apply();
    }

    private void goToPPGame(@Nullable Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, PipiGameActivity.class);
        context.startActivity(intent);
    }

    private void goToWheelActivity(@Nullable Context context) {
        if(context == null){
            return;
        }

        Intent intent = new Intent(context, WheelActivity1.class);
        context.startActivity(intent);
    }

    /**
     * Id 5 opens PipiGameActivity and id 6 opens WheelActivity1; it returns true for these ids
     * even when context is null and nothing starts. isGoToOtherPageByTabId lists the same ids and
     * must stay in step with this switch.
     */
    public boolean goToOtherPageByTabId(Context context, int id) {
        switch (id) {
            case 5:
                goToPPGame(context);
                return true;
            case 6:
                goToWheelActivity(context);
                return true;
            default:
                return false;
        }

    }

    public int getMineTabIndex() {
        return mMineTabIndex;
    }

    /**
     * 获取激活渠道
     */
    private void getActivityChannel(){
        // Returns early if a channel is already cached. From the response's data it reads
        // activityChannel and isNewVer, then sets the app channel and the can-load flag and passes
        // the channel to the ad SDK and to Sensors. A missing body or an error does nothing, so
        // the next timer tick tries again.
        String channelCache = ActivityChannelUtil.getActivityChannel(mContext);
        //如果有缓存,直接结束
        if(!TextUtils.isEmpty(channelCache)){
            return;
        }
        mainModel.getActivityChannel(result ->{
            if(result!=null){
                JSONObject info = result.optJSONObject("data");
                XLogUtils.channelLog("getActivityChannel : "+ info);
                if(info != null){
                    String channel = info.optString("activityChannel");
                    Boolean isNewVer = info.optBoolean("isNewVer");
                    //保存到应用
                    ActivityChannelUtil.setNetActivityChannel(channel);

                    ActivityChannelUtil.setCanLoad(isNewVer);

                    //同步给广告SDK
                    SceneAdSdk.updateActivityChannel(channel);

                    //上报给神策
                    SensorsAnalyticsUtil.setActivityChannel(channel);
                }
            }
        },error -> {
            //错误的话就不做处理
        });
    }

    /**
     * 10次之内获取激活渠道
     */
    private void requestActivityChannelForTimer(){
        //如果缓存不为空直接走主流程
        if(!(ActivityChannelUtil.isCanLoad() && TextUtils.isEmpty(ActivityChannelUtil.getActivityChannel(mContext)))){
            return;
        }
        if(mTimer!=null || mIsDestroy){
            return;
        }
        mTimer = new Timer();
        // Runs on the Timer thread. Each tick increments the count; ticks 1 to 10 request the
        // channel and tick 11 stops and resets, so there are at most 10 requests, at 0, 5, and so
        // on up to 45 seconds. It stops earlier once a channel appears or loading is disallowed.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mTimerCountDown++;
                if(ActivityChannelUtil.isCanLoad() && TextUtils.isEmpty(ActivityChannelUtil.getActivityChannel(mContext))){
                    if(mTimerCountDown <=10){
                        getActivityChannel();
                    }
                    else{
                        //结束计时
                        mTimerCountDown = 0;
                        mTimer.cancel();
                        mTimer = null;
                    }
                }
                else {
                    //结束计时
                    mTimerCountDown = 0;
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        };
        try {
            mTimer.schedule(task, 0, 5 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询启动页广告展示时长间隔
     */
    public void getLaunchAdShowDtTime() {
        // Stores the server's "data" integer in LaunchAdUtils.SHOW_AD_DT_TIME; a missing or null
        // field, an exception or a request error sets it to 0.
        mainModel.getLaunchAdShowDtTime(result -> {
            if(null!=result && !result.isNull("data")){
                try {
                    LaunchAdUtils.SHOW_AD_DT_TIME = result.optInt("data");
                } catch (Exception e){
                    LaunchAdUtils.SHOW_AD_DT_TIME = 0;
                }
            } else {
                LaunchAdUtils.SHOW_AD_DT_TIME = 0;
            }
        }, error -> LaunchAdUtils.SHOW_AD_DT_TIME = 0);
    }

    /**
     * 设置标志位
     * @param currentIndex 当前tab下标
     */
    public void setSignTab(int currentIndex){
        // The flag is true when the current tab is the sign tab (id 0) or the step tab recorded by
        // initFragment.
        if(currentIndex == mSignIndex || currentIndex == mStepIndex){
            LaunchAdUtils.IS_SIGN_TAB = true;
            return;
        }
        LaunchAdUtils.IS_SIGN_TAB = false;
    }

    /**
     * 判断是否是点击跳转其他页面的按钮
     */
    public boolean isGoToOtherPageByTabId(int id) {
        switch (id) {
            case 5:
            case 6:
                return true;
            default:
                return false;
        }

    }
}
