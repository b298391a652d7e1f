/*
 * Does the launch screen's background work and reports each outcome to the view. It fetches the
 * upgrade config and shows an optional or a forced upgrade dialog. It requests user info when a
 * forcing flag, an IMEI, a phone-state cache or the API level allows it. It fetches protocol
 * settings unless agreement is already stored. Network callbacks check mIsDestroy and mView before
 * reporting, so once destroy has cleared the view, context and model, late results are dropped.
 * The failure paths of the upgrade and protocol requests still report a result, so the activity's
 * gate is not left waiting on them.
 */
package com.quavafen.colorball.module.lauch;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.quavafen.colorball.module.cocos.bean.UpgradeApp;
import com.quavafen.colorball.module.main.bean.MainTabBean;
import com.quavafen.luckyremove.business.utils.CacheDataModel;
import com.quavafen.colorball.module.main.model.MainModel;
import com.quavafen.luckyremove.base.utils.DeviceUtils;
import com.quavafen.luckyremove.base.utils.ToastUtils;
import com.quavafen.luckyremove.business.channel.ActivityChannelUtil;
import com.quavafen.luckyremove.business.presenter.BaseSimplePresenter;
import com.quavafen.luckyremove.business.utils.PreferencesManager;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.web.CommonWebViewActivity;
import com.youbale.upgradeapp.ForceUpgradeAppDialog;
import com.youbale.upgradeapp.UpgradeAppDialog;
import com.youbale.upgradeapp.UpgradeSensorsAnalytics;
import com.youbale.upgradeapp.utils.AppUtils;
import com.youbale.upgradeapp.utils.UpgradeAppDialogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLaunchPresenter extends BaseSimplePresenter<IGameLaunchView> {
    private boolean mIsDestroy;
    @Nullable
    private MainModel mMainModel;
    /**
     * Created when the first upgrade dialog is shown and reused after that.
     */
    private UpgradeAppDialogUtils mUpgradeAppDialogUtils;
    private String mProtocolDialogContent;
    /**
     * Set after the first user-info response; it blocks further requests and a second
     * onGetInfoSuccess.
     */
    private boolean mUpdateUserInfo;
    private final CacheDataModel mCacheDataModel;
    public GameLaunchPresenter(Context context, IGameLaunchView view) {
        super(context, view);
        mMainModel = new MainModel(context);
        mCacheDataModel = new CacheDataModel(context);
    }

    public void loadProtocolConfig() {
        if (mMainModel == null || mContext == null || mView == null) {
            return;
        }
        // A stored agreement skips the request and tells the view that no dialog is needed, which
        // opens the protocol gate directly.
        boolean isDialogAgree = PreferencesManager.getDefaultSharedPreference(mContext).getBoolean("protocolDialogAgreeKey",false);
        if (isDialogAgree){
            Log.i("TAG", "loadProtocolConfig: 已同意过");
            mView.onProtocolDialogShow(false,null);
        }else {
            mMainModel.reqProtocolConfig(response -> {
                boolean isShowProtocolV2= false;
                String protocolContent= null;
                try {
                    // If there is no data, the defaults stay: no dialog and null content.
                    if (response != null && !response.isNull("data")) {
                        JSONObject jsonObject=response.optJSONObject("data");
                        // policyFlag is inverted, and a missing flag defaults to true, meaning no
                        // dialog. Example: data {policyFlag:false, protocolContent:"X"} gives
                        // isShow true with content X.
                        isShowProtocolV2 = !jsonObject.optBoolean("policyFlag", true);
                        protocolContent =jsonObject.optString("protocolContent","");
                    }
                }catch (Exception e){
                    Log.i("TAG", "loadProtocolConfig: 报错");
                    e.printStackTrace();
                }finally {
                    // The finally block reports even when parsing throws, using whatever values
                    // were set before the exception.
                    if (!mIsDestroy && mView != null) {
                        Log.i("TAG", "loadProtocolConfig: 显示逻辑"+ isShowProtocolV2);
                        mView.onProtocolDialogShow(isShowProtocolV2,protocolContent);
                    }
                }
            }, error -> {
                // A failed request is treated as having nothing to show.
                if (!mIsDestroy && mView != null) {
                    Log.i("TAG", "loadProtocolConfig: 请求协议错误");
                    mView.onProtocolDialogShow(false,null);
                }
            });
        }

    }

    /**
     * 更新Imei后，加载信息
     */
    public void loadInfoAfterUpdateImei(boolean isFlag) {
        if (mContext == null || mView == null) {
            return;
        }
        // The request runs when the caller forces it, when an IMEI or phone-state cache exists, or
        // on API levels above 28; otherwise nothing is requested, and the activity waits for the
        // forced call made from the permission result.
        if (isFlag || hasPhoneStateCache() || Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // Checked here and again in the callback, because the create-time call and the
            // permission-time call can both have requests in flight; only the first response
            // reports.
            if (mUpdateUserInfo) {
                return;
            }
            ActivityChannelUtil.updateAppUserInfo(mContext, response -> {
                if(mUpdateUserInfo || mIsDestroy){
                    return;
                }
                mUpdateUserInfo = true;
                // The response content is not read; reaching this callback counts as success.
                mView.onGetInfoSuccess();
            });
        } else {
            return;
        }
    }

    /**
     * Has a side effect: a non-empty IMEI also stores the cache as true, so later checks pass
     * without reading the IMEI.
     */
    private boolean hasPhoneStateCache() {
        if (!TextUtils.isEmpty(DeviceUtils.getIMEI(mContext))){
            mCacheDataModel.savePhoneStateCache(true);
            return true;
        }
        return mCacheDataModel.hasPhoneStateCache();
    }

    public void savePhoneStateCache(boolean isHavePermission) {
        mCacheDataModel.savePhoneStateCache(isHavePermission);
    }

    public void upgradeApp() {
        if (mMainModel == null || mIsDestroy) {
            return;
        }
        mMainModel.getUpgradeAppUrl(response -> {
            try {
                // The data object is mapped onto UpgradeApp with fastjson. Missing data, any
                // exception and a request error all report onUpgradeDialogDismiss, so the upgrade
                // gate still opens.
                if (response != null && !response.isNull("data")) {
                    JSONObject jsonObject = response.optJSONObject("data");
                    UpgradeApp upgradeApp = JSON.parseObject(jsonObject.toString(), UpgradeApp.class);
                    if (!mIsDestroy && mView != null) {
                        mView.onUpgradeApp(upgradeApp);
                    }
                } else {
                    if (!mIsDestroy && mView != null) {
                        mView.onUpgradeDialogDismiss();
                    }
                }
            } catch (Exception e) {
                if (!mIsDestroy && mView != null) {
                    mView.onUpgradeDialogDismiss();
                }
            }
        }, error -> {
            if (!mIsDestroy && mView != null) {
                mView.onUpgradeDialogDismiss();
            }
        });
    }

    /**
     * Asks the server to skip this version; both callbacks are empty, so the outcome is never
     * observed.
     */
    public void ignoreUpgradeApp(int upgradeVersion) {
        if (mMainModel == null || mIsDestroy) {
            return;
        }
        mMainModel.ignoreUpgradeApp(upgradeVersion, response -> {
        }, error -> {
        });
    }

    public void showUpgradeDialog(UpgradeApp upgradeApp, FragmentManager fragmentManager) {
        if (mUpgradeAppDialogUtils == null) {
            mUpgradeAppDialogUtils = new UpgradeAppDialogUtils();
        }
        // forceUpdate 0 picks the optional dialog and its label; any other value picks the forced
        // dialog.
        final String dialogName = upgradeApp.getForceUpdate() == 0 ? "非强制升级弹窗" : "强制升级弹窗";
        if (upgradeApp.getForceUpdate() == 0) {
            mUpgradeAppDialogUtils.showUpgradeAppDialog(fragmentManager, upgradeApp.getUrl(), upgradeApp.getVersion(), upgradeApp.getAppVersionCode(), upgradeApp.getDocList(), new UpgradeAppDialog.OnUpgradeAppDialogListener() {
                @Override
                public void onTemporaryNoUpgrade(boolean ignoreUpgrade, int upgradeVersion) {
                    if (ignoreUpgrade) {
                        ignoreUpgradeApp(upgradeVersion);
                        UpgradeSensorsAnalytics gradeSensorsAnalytics = AppUtils.getGradeSensorsAnalytics(dialogName, "忽略此版本", upgradeVersion);

                        StatisticsManager.getIns(mContext).doStatistics(gradeSensorsAnalytics.getEventName(), gradeSensorsAnalytics.getValues());
                    }
                    UpgradeSensorsAnalytics gradeSensorsAnalytics = AppUtils.getGradeSensorsAnalytics(dialogName, "暂不升级", upgradeVersion);

                    StatisticsManager.getIns(mContext).doStatistics(gradeSensorsAnalytics.getEventName(), gradeSensorsAnalytics.getValues());
                }

                @Override
                public void onUpgrade(int upgradeVersion) {
                    UpgradeSensorsAnalytics gradeSensorsAnalytics = AppUtils.getGradeSensorsAnalytics(dialogName, "立即升级", upgradeVersion);

                    StatisticsManager.getIns(mContext).doStatistics(gradeSensorsAnalytics.getEventName(), gradeSensorsAnalytics.getValues());
                }

                @Override
                public void onDismissDialog(boolean ignoreUpgrade, int upgradeVersion) {
                    if (!mIsDestroy && mView != null) {
                        mView.onUpgradeDialogDismiss();
                    }
                    if (ignoreUpgrade) {
                        ignoreUpgradeApp(upgradeVersion);
                        UpgradeSensorsAnalytics gradeSensorsAnalytics = AppUtils.getGradeSensorsAnalytics(dialogName, "忽略此版本", upgradeVersion);

                        StatisticsManager.getIns(mContext).doStatistics(gradeSensorsAnalytics.getEventName(), gradeSensorsAnalytics.getValues());
                    }
                    UpgradeSensorsAnalytics gradeSensorsAnalytics = AppUtils.getGradeSensorsAnalytics(dialogName, "关闭弹窗", upgradeVersion);

                    StatisticsManager.getIns(mContext).doStatistics(gradeSensorsAnalytics.getEventName(), gradeSensorsAnalytics.getValues());
                }
            });
            // The shown event uses the app version code from the config, while the listener events
            // use the version the dialog passes in.
            UpgradeSensorsAnalytics gradeSensorsAnalytics = AppUtils.getGradeSensorsAnalytics(dialogName, "弹框展示", upgradeApp.getAppVersionCode());
            StatisticsManager.getIns(mContext).doStatistics(gradeSensorsAnalytics.getEventName(), gradeSensorsAnalytics.getValues());
        } else {
            // The forced dialog's listener only logs events and never reports
            // onUpgradeDialogDismiss, so this path does not open the activity's upgrade gate.
            mUpgradeAppDialogUtils.showForceUpgradeAppDialog(fragmentManager, upgradeApp.getUrl(), upgradeApp.getVersion(), upgradeApp.getAppVersionCode(), upgradeApp.getDocList(), new ForceUpgradeAppDialog.OnUpgradeAppDialogListener() {
                @Override
                public void onUpgrade(int upgradeVersion) {
                    UpgradeSensorsAnalytics gradeSensorsAnalytics = AppUtils.getGradeSensorsAnalytics(dialogName, "立即升级", upgradeVersion);
                    StatisticsManager.getIns(mContext).doStatistics(gradeSensorsAnalytics.getEventName(), gradeSensorsAnalytics.getValues());
                }

                @Override
                public void onDismissDialog(int upgradeVersion) {
                    UpgradeSensorsAnalytics gradeSensorsAnalytics = AppUtils.getGradeSensorsAnalytics(dialogName, "关闭弹窗", upgradeVersion);
                    StatisticsManager.getIns(mContext).doStatistics(gradeSensorsAnalytics.getEventName(), gradeSensorsAnalytics.getValues());
                }
            });
            UpgradeSensorsAnalytics gradeSensorsAnalytics = AppUtils.getGradeSensorsAnalytics(dialogName, "弹框展示", upgradeApp.getAppVersionCode());
            StatisticsManager.getIns(mContext).doStatistics(gradeSensorsAnalytics.getEventName(), gradeSensorsAnalytics.getValues());
        }
    }

    public void loadTabData() {
        if (mMainModel == null || mIsDestroy) {
            return;
        }
        try {
            mMainModel.getBottomTabList(response -> {
                try {
                    // Only the first tab's URL is used; a null or empty list ends here without
                    // navigating.
                    List<MainTabBean> mainTabBeans = JSON.parseArray(response.optString("data"), MainTabBean.class);
                    if (mainTabBeans == null || mainTabBeans.size() <= 0) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(mContext, CommonWebViewActivity.class);
                    // These extras set up the web view as full screen with an empty title, and
                    // pass the tab URL as its page.
                    intent.putExtra("showTitle", 0);
                    intent.putExtra("isFullScreen", true);
                    intent.putExtra("title", "");
                    intent.putExtra("htmlUrl", mainTabBeans.get(0).getUrl());
                    intent.putExtra("withHead", 1);
                    // Starts the page in a new task, then closes the launch screen if it is still
                    // alive.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    if (mView != null && !mIsDestroy) {
                        mView.finishActivity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TAG", "gotoGameMainPage: Exception");
                }
            }, error -> {
                // A request error shows a toast and leaves the screen open.
                ToastUtils.showSingleToast(mContext, "网络出错，请退出重试");
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * No work on pause or resume.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        mMainModel = null;
        mIsDestroy = true;
        mView = null;
        mContext = null;
    }
}
