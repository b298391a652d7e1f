/*
 * Runs startup setup in onCreate in a fixed order: debug flag, activity channel, OAID, ARouter,
 * Umeng, Sensors analytics, draw cache reset, user agent, logger and Bugly, all using the
 * Application held by BaseApplicationProxy.
 */
package com.quavafen.colorball.application;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.quavafen.colorball.BuildConfig;
import com.quavafen.luckyremove.base.device.Machine;
import com.quavafen.luckyremove.base.utils.DrawUtils;
import com.quavafen.luckyremove.business.aoid.AOIDHelper;
import com.quavafen.luckyremove.business.channel.ActivityChannelUtil;
import com.quavafen.luckyremove.business.channel.ChannelUtils;
import com.quavafen.luckyremove.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.quavafen.luckyremove.business.test.TestUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

/**
 * 默认进程ApplicationProxy
 */
public class DefaultApplicationProxy extends BaseApplicationProxy {
    private final boolean DEBUG = BuildConfig.DEBUG;

    public DefaultApplicationProxy(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        // Set first so that TestUtils.isDebug(), read later by initCrashPort, already reflects
        // BuildConfig.DEBUG.
        TestUtils.setDebug(DEBUG);
        //初始化channel
        ActivityChannelUtil.initActivityChannel(application);
        //初始化oaidSdk
        AOIDHelper.initAoidSdk(application,DEBUG);
        //初始化Arouter
        initARouter();
        //当发布正式版的时候，把日志输出关掉
        if (!DEBUG){
            UMConfigure.setLogEnabled(false);
        }
        // Umeng is initialized with the key from BuildConfig, the channel name read from the APK
        // and the phone device type; the log switch above is applied before this call.
        UMConfigure.init(application, BuildConfig.UMENG_APP_KEY, ChannelUtils.getChannelNameFromApk(application), UMConfigure.DEVICE_TYPE_PHONE, "");
        SensorsAnalyticsUtil.initSensorData(application, DEBUG);
        DrawUtils.resetIfCache(application);
        //初始化web server请求UserAgent
        Machine.getUserAgent(application);
        // 初始化日志
        Logger.addLogAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder().tag("xmaili_net").build()));
        //初始化bugly
        initCrashPort(application);
    }

    /**
     * 初始化ARouter
     */
    private void initARouter() {
        // Must run before any ARouter.getInstance() navigation, including the routes used by the
        // ad SDK callbacks.
        ARouter.init(application);
    }

    private void initCrashPort(Application application) {
        // Bugly reports are tagged with the channel read from the APK, and its debug mode follows
        // TestUtils.isDebug(), which onCreate set beforehand.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(ChannelUtils.getChannelFromApk(application));
        CrashReport.initCrashReport(application, BuildConfig.BUGLY_APPID, TestUtils.isDebug(), strategy);
    }


}
