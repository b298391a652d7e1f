/*
 * Polls whether a given package's process is running and, once it is, sends the open-report URLs
 * through ReportUtils. startObserve fetches the ActivityManager and posts this Runnable; each run
 * checks once and, on a miss, reposts itself after DURATION ms. It gives up after MAX_TIMES misses
 * or when the Context has been collected. Every exit goes through release, which removes pending
 * runs and quits the handler thread.
 */
package com.obraren.sceneadsdk.adtalkcore.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.obraren.sceneadsdk.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 检测应用安装完成后是否打开，然后上报
 */
public class JobWaitOpenAfterInstall implements Runnable {


    /**
     * With DURATION at 1000 ms: ten checks about a second apart, then the eleventh run, roughly
     * ten seconds after the first, sees the limit and releases.
     */
    private static final int MAX_TIMES = 10;
    private static final int DURATION = 1000;


    /**
     * Weak, so the job does not keep the Context alive; a cleared reference ends the job on the
     * next run.
     */
    private WeakReference<Context> mContext;
    private String mTargetPkgName;
    private List<String> mOpenReportUrls;
    private int mCurrentTimes;
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private ActivityManager mActivityManager;


    public JobWaitOpenAfterInstall(Context context, String targetPkg, List<String> urls) {
        mContext = new WeakReference<>(context);
        mOpenReportUrls = urls;
        mHandlerThread = new HandlerThread("report_open_after_install_thread", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        // This replaces the handler-thread handler, so runs are posted to the main looper and
        // execute on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
        mCurrentTimes = 0;
        mTargetPkgName = targetPkg;
    }

    /**
     * 开始监听
     */
    public void startObserve() {
        LogUtils.logi( null, "开始监听应用安装完成是否打开 " + mTargetPkgName);
        // Must run before the first check; without it isAppAlive returns false every time.
        mActivityManager = (ActivityManager) mContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        mHandler.post(this);
    }

    @Override
    public void run() {
        Context context = mContext.get();
        if (context == null) {
            release();
            return;
        }
        if (mCurrentTimes >= MAX_TIMES) {
            LogUtils.logw( null, "未检测到应用打开，次数已达上限，退出");
            release();
            return;
        }
        if (isAppAlive(context, mTargetPkgName)) {
            LogUtils.logi( null, "上传应用安装完成后打开统计");
            ReportUtils.reportApkCommon(mOpenReportUrls);
            release();
        } else {
            LogUtils.logw( null, "未检测到应用打开,当前次数 " + mCurrentTimes);
            mCurrentTimes++;
            mHandler.postDelayed(this, DURATION);
        }


    }


    @SuppressLint("MissingPermission")
    private boolean isAppAlive(Context context, String packageName) {
        if (mActivityManager == null) {
            LogUtils.logw( null, "activityManager == null");
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos
                = mActivityManager.getRunningAppProcesses();
        if (processInfos == null) {
            LogUtils.logw( null, "processInfos == null");
            return false;
        }
        for (int i = 0; i < processInfos.size(); i++) {
            // Matches the exact process name, so only the package's main process counts, not its
            // pkg:name processes.
            if (processInfos.get(i).processName.equals(packageName)) {
                LogUtils.logw( null, "processInfos.get(i).processName ");
                return true;
            }
        }
        return false;
    }

    private void release() {
        LogUtils.logw( null, "检测广告应用安装完后打开的任务，确认退出");
        mHandler.removeCallbacks(this);
        mHandlerThread.quitSafely();
        mHandlerThread = null;
        mHandler = null;
    }
}
