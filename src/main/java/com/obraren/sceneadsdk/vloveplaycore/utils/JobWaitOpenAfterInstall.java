/*
 * Polls once per second, up to ten times, whether the installed ad app's process is running, and
 * sends the open reports through ReportUtils.reportApkCommon when it appears. The constructor
 * stores the inputs and builds the handler. startObserve must be called next, since it fetches the
 * ActivityManager and posts the first run. Each run checks the weak context, the attempt count and
 * the process list. It then either reposts itself with a delay or calls release, which stops the
 * handler and its thread.
 */
package com.obraren.sceneadsdk.vloveplaycore.utils;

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
 * 检测广告应用安装完成后是否打开的任务
 *
 * 时间间隔1000ms
 */
public class JobWaitOpenAfterInstall implements Runnable {

    private static final int DURATION = 1 * 1000;
    private static final int MAX_TIMES = 10;
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private String mTargetPkgName;
    /**
     * Held weakly so the polling does not keep the context alive; once it is cleared, the next run
     * releases.
     */
    private WeakReference<Context> mContext;
    private String mClickId;
    private String mAppendParam;
    private int mReportType;
    private int mCurrentTimes;
    private List<String> mOpenReportUrls;
    private ActivityManager mActivityManager;

    public JobWaitOpenAfterInstall(Context context, String pkgName, String clickId, String appendParam, int reportType, List<String> openReportUrls) {
        mClickId = clickId;
        mContext = new WeakReference<>(context);
        mAppendParam = appendParam;
        mReportType = reportType;
        mOpenReportUrls = openReportUrls;

        mHandlerThread = new HandlerThread("report_open_after_install_thread", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        // Posts go to the main looper, so run and the process checks execute on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
        mCurrentTimes = 0;
        mTargetPkgName = pkgName;
    }

    public void startObserve() {
        LogUtils.logi(null, "开始监听应用安装完成是否打开 " + mTargetPkgName);
        mActivityManager = (ActivityManager) mContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        mHandler.post(this);
    }

    @Override
    public void run() {
        Context context = mContext.get();
        if (context == null) {
            //context已被回收，退出
            release();
            return;
        }

        // Example: the first run is posted immediately, then each failed check reposts after 1000
        // ms. Checks therefore occur at roughly 0 to 9 s, and the run at 10 s, with mCurrentTimes
        // at 10, releases.
        if (mCurrentTimes >= MAX_TIMES) {
            LogUtils.logw(null, "未检测到应用打开，次数已达上限，退出");
            release();
        } else {
            boolean isOpen = isAppAlive(context, mTargetPkgName);
            if (isOpen) {
                LogUtils.logi(null, "上传应用安装完成后打开统计");
                ReportUtils.reportApkCommon(mOpenReportUrls, mReportType, mAppendParam, mClickId);
                release();
            } else {
                LogUtils.logw(null, "未检测到应用打开,当前次数 " + mCurrentTimes);
                mCurrentTimes += 1;
                mHandler.postDelayed(this, DURATION);
            }
        }
    }

    //判断进程是否存活
    private boolean isAppAlive(Context context, String packageName) {

        // Null when startObserve was not called first, in which case the app is treated as not
        // running.
        if (mActivityManager == null) {
            LogUtils.logw(null, "activityManager == null");
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos
                = mActivityManager.getRunningAppProcesses();
        if (processInfos == null) {
            LogUtils.logw(null, "processInfos == null");
            return false;
        }
        for (int i = 0; i < processInfos.size(); i++) {
            // Matches on process name, which equals the package name only for the app's default
            // process.
            if (processInfos.get(i).processName.equals(packageName)) {
                LogUtils.logw(null, "processInfos.get(i).processName ");
                return true;
            }
        }
        return false;
    }

    private void release() {
        LogUtils.logw(null, "检测广告应用安装完后打开的任务，确认退出");
        // Removes any pending delayed run so no further check fires after release.
        mHandler.removeCallbacks(this);
        mHandlerThread.quitSafely();

        mHandlerThread = null;
        mHandler = null;
    }
}
