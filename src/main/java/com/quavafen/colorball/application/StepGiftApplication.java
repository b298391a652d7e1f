/*
 * Application entry point that picks per-process setup, counts started activities to detect
 * leaving and returning to the app, and sets app-wide defaults for refresh headers and Glide.
 * attachBaseContext runs first, starting JLibrary and copying BuildConfig values into
 * IGlobalConsts. onCreate then picks a proxy by process name and runs it, stores the singleton,
 * schedules crash reporting and registers the lifecycle callbacks, which turn start and stop
 * counts into backToApp and leaveApp calls to the quit, pullback and launch-ad helpers.
 */
package com.quavafen.colorball.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bun.miitmdid.core.JLibrary;
import com.fanjun.keeplive.activity.OnePixelActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.quavafen.colorball.BuildConfig;
import com.quavafen.colorball.R;
import com.quavafen.colorball.module.appQuit.AppQuitUtils;
import com.quavafen.colorball.module.cocos.MainGameActivity;
import com.quavafen.colorball.module.main.MainActivity;
import com.quavafen.colorball.module.pullback.GamePullbackHelper;
import com.quavafen.colorball.module.sign.SignActivity;
import com.quavafen.luckyremove.base.thread.ThreadUtils;
import com.quavafen.luckyremove.base.utils.AppUtils;
import com.quavafen.luckyremove.business.activity.XmailiActivityManager;
import com.quavafen.luckyremove.business.consts.IGlobalConsts;
import com.quavafen.luckyremove.business.crashreport.CrashReport;
import com.quavafen.luckyremove.business.utils.LaunchAdUtils;
import com.quavafen.luckyremove.business.view.XmailiHeader;
import com.obraren.sceneadsdk.lockscreen.LockScreenActivity;
import com.obraren.sceneadsdk.quitapp_downloadapp.dialog.QuitAppDownloadDialog;

import java.util.List;

public class StepGiftApplication extends MultiDexApplication {
    /**
     * Assigned in onCreate only after the proxy's onCreate returns, so until then getInstance()
     * yields null and getContext() would throw a NullPointerException.
     */
    private static StepGiftApplication instance;
    /**
     * Number of activities currently between onActivityStarted and onActivityStopped across the
     * app.
     */
    private int mActivityCount = 0;
    /**
     * True while no activity is started; it begins true so the first activity start counts as
     * returning to the app.
     */
    private boolean mIsLeaveApp = true;
    /**
     * 该监听管理Activity个数
     */
    private void setActivityLifeCycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only activities whose local class name contains this text go to
                // XmailiActivityManager.onCreate, while onActivityDestroyed forwards every
                // activity to onDestroy.
                if (activity.getLocalClassName().contains("com.quavafen")) {
                    XmailiActivityManager.getInstance().onCreate(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mActivityCount++;
                if (mIsLeaveApp) {
                    mIsLeaveApp = false;
                    backToApp(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Example: A starts (count 1, flag was true so backToApp), B starts (2), A stops
                // (1, still in app), B stops (0, flag true so leaveApp); the next start then calls
                // backToApp again.
                mActivityCount--;
                mIsLeaveApp = mActivityCount == 0;
                if (mIsLeaveApp) {
                    leaveApp(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof MainActivity) {
                    // Clearing the flag when MainActivity is destroyed means the next activity
                    // start skips backToApp unless a later stop first brings the count to zero.
                    mIsLeaveApp = false;
                }
                XmailiActivityManager.getInstance().onDestroy(activity);
            }
        });
    }

    private BaseApplicationProxy createProxy(Application application) {
        // The main process, whose name equals the package name, gets MainProcessApplicationProxy;
        // any other process, or an empty name, gets DefaultApplicationProxy.
        String processName = AppUtils.getCurProcessName(application);
        if(!TextUtils.isEmpty(processName)) {
            if (processName.equals(application.getPackageName())) {
                return new MainProcessApplicationProxy(application);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // From Android P a WebView data directory cannot be shared between processes,
                    // so each non-main process uses its own name as the suffix.
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        }
        return new DefaultApplicationProxy(application);
    }

    @Override
    public void attachBaseContext(Context base) {
        // Android calls this before onCreate, so the values copied into IGlobalConsts here are in
        // place when the proxy's onCreate runs.
        super.attachBaseContext(base);
        /**移动安全联盟**/
        JLibrary.InitEntry(base);
        //注入Vest相关信息
        initVestInfo();
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onCreate() {
        super.onCreate();
        BaseApplicationProxy proxy = createProxy(this);
        proxy.onCreate();
        instance = this;
        // Crash reporting starts on a global worker thread three seconds after onCreate queues it,
        // off the main thread.
        ThreadUtils.runInGlobalWorkThreadDelay(new Runnable() {
            @Override
            public void run() {
                CrashReport crashReport = new CrashReport();
                crashReport.start(StepGiftApplication.this);
            }
        }, 3000);
        setActivityLifeCycle();
    }

    private void initVestInfo(){
        IGlobalConsts.setProductId(BuildConfig.PRODUCT_ID);
        IGlobalConsts.setXiaomiAppId(BuildConfig.XIAOMI_APP_ID);
        IGlobalConsts.setXiaomiAppKey(BuildConfig.XIAOMI_APP_KEY);
        IGlobalConsts.setAppIconId(R.drawable.business_app_icon);
        IGlobalConsts.setWxAppId(BuildConfig.WECHAT_APP_ID);
        IGlobalConsts.setWxAppSecret(BuildConfig.WECHAT_APP_SECRET);
        IGlobalConsts.setOppoAppKey(BuildConfig.OPPO_APP_KEY);
        IGlobalConsts.setOppoAppSecret(BuildConfig.OPPO_APP_SECRET);
        IGlobalConsts.setMeizuAppId(BuildConfig.MEIZU_APP_ID);
        IGlobalConsts.setMeizuAppKey(BuildConfig.MEIZU_APP_KEY);
        IGlobalConsts.setDefaultChannel(BuildConfig.DEFAULT_CHANNEL);

    }

    public static StepGiftApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return getInstance().getApplicationContext();
    }

    /**
     * 非默认进程的WebView的初始化
     */
    private void setWebViewProcess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (processName != null && !"com.quavafen.stepaward".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    private String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }


    private void backToApp(Activity activity) {
        // The quit and pullback helpers are told on every return, whatever activity is in front.
        AppQuitUtils.backToApp(activity);

        GamePullbackHelper.backToApp(activity);

        // The lock screen, quit-download dialog and one-pixel activities skip the launch-ad flags
        // and showAd; any other activity records whether it is the main, game or sign screen,
        // marks a restart and asks LaunchAdUtils to show an ad.
        if (activity instanceof LockScreenActivity || activity instanceof QuitAppDownloadDialog || activity instanceof OnePixelActivity) {
        } else {
            LaunchAdUtils.IS_MAIN = activity instanceof MainActivity || activity instanceof MainGameActivity;
            LaunchAdUtils.IS_RESTART_APP = true;
            LaunchAdUtils.IS_SIGN_ACTIVITY = activity instanceof SignActivity;
            LaunchAdUtils.showAd();
        }
    }

    private void leaveApp(Activity activity) {
        // Runs each time the started count drops to zero, telling the quit helper, starting the
        // launch-ad timer and telling the pullback helper, in that order.
        AppQuitUtils.leaveApp(activity);
        LaunchAdUtils.startCountTime();
        GamePullbackHelper.leaveApp(activity);
    }


    /**
     * SmartRefreshLayout 默认下拉刷新头样式
     */
    static {
        // Runs once when the class loads, so every SmartRefreshLayout created afterward without
        // its own header gets an XmailiHeader built on the application context.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new XmailiHeader(context.getApplicationContext());
            }
        });
    }


    @GlideModule
    public static final class MyAppGlideModule extends AppGlideModule {
        @Override
        public void applyOptions(Context context, GlideBuilder builder) {
            // 在应用内部缓存目录下的image_cache中设置磁盘缓存空间
            int diskCacheSizeBytes = 150 * 1000 * 1000; //150MB
            // 150 * 1000 * 1000 gives 150,000,000 bytes, a decimal 150 MB cap for the image_cache
            // directory in the app's internal cache.
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_cache", diskCacheSizeBytes));
        }

    }
}
