/*
 * Tracks reward download tasks by task id, moves their status along as progress callbacks and
 * install events arrive, and requests a coin reward when a task is finished. recordNewTask stores
 * a task and creates one progress notifier per source type, which feeds the shared
 * mProgressListener. Download start, success and failure then set status 0, -2 or -1, and
 * handleInstall sets 1 for tasks whose package was installed. Each status change goes to status
 * listeners on the UI thread and to statistics, and each add or remove goes to count listeners.
 * Every method that changes shared state locks on the singleton.
 */
package com.obraren.sceneadsdk.ad.reward_download.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import com.obraren.sceneadsdk.WinningDialog.data.GeneralWinningDialogBean;
import com.obraren.sceneadsdk.ad.reward_download.data.ISummary;
import com.obraren.sceneadsdk.ad.reward_download.listener.IProgressListener;
import com.obraren.sceneadsdk.ad.reward_download.listener.IStatusUpdateListener;
import com.obraren.sceneadsdk.ad.reward_download.listener.ITaskCountChangeListener;
import com.obraren.sceneadsdk.ad.reward_download.notify.BaseProgressNotify;
import com.obraren.sceneadsdk.ad.reward_download.view.TaskDialog;
import com.obraren.sceneadsdk.coin.controller.UserController;
import com.obraren.sceneadsdk.coin.data.AddCoinDetailBean;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.coin.listener.IAddCoinListener;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.core.event.NotifyChangeForegroundEvent;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.thread.ThreadUtils;
import com.obraren.sceneadsdk.util.toast.ToastUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：下载通知管理中心
 */
public class RewardDownloadManager {

    private static final String TAG = "RewardDownloadManager";

    /**
     * Lazily created singleton, declared volatile so the double-checked locking in getIns
     * publishes a fully constructed instance to other threads.
     */
    private static volatile RewardDownloadManager sIns;

    /**
     * 所有下载任务，有没安装的，也有已经装好的
     */
    private Map<String, ISummary> mTaskMap = new HashMap<>();

    /**
     * One progress notifier per source type, created for the first task of that type and kept so
     * the shared listener is registered with each source only once.
     */
    private Map<String, BaseProgressNotify> mProgressNotifyMap = new HashMap<>();

    /**
     * Listeners that receive each status change of a tracked task on the UI thread.
     */
    private List<IStatusUpdateListener> mProgressListeners = new LinkedList<>();

    /**
     * Listeners that receive a list of all tracked tasks whenever a task is recorded or removed.
     */
    private List<ITaskCountChangeListener> mTaskCountChangeListeners = new LinkedList<>();

    /**
     * Counts how many times the install reminder dialog has been shown for each package name.
     * autoNotifyInstall stops at 2, and the counts are kept even after the task is removed.
     */
    private Map<String, Integer> mAutoNotifyInstallTimes = new HashMap<>();

    /**
     * Shared by every progress notifier; taskId routes each callback to its recorded summary, and
     * callbacks for untracked ids change no status and show no toast.
     */
    private IProgressListener mProgressListener = new IProgressListener() {
        @Override
        public void onDownloadStart(String taskId) {
            // Status 0 marks the start of a download, and uploadEvent reports it with the start
            // label.
            notifyStatusUpdate(taskId, 0);
            LogUtils.logi("lfff", "开始下载，请等待奖励发放");
            if (mTaskMap.get(taskId) != null) {
                LogUtils.logi("lfff", "开始下载，请等待奖励发放 =============");
                // The toast runs 250 ms later on the UI thread and only appears for tracked tasks.
                ThreadUtils.runInUIThreadDelayed(() ->
                        ToastUtils.makeText(SceneAdSdk.getApplication(),
                                "开始下载，请等待奖励发放", Toast.LENGTH_LONG).show(), 250);
            }

        }

        @Override
        public void onDownloadSuccess(String taskId) {
            // -2 marks the download as finished; autoNotifyInstall looks for this status when it
            // decides to remind the user to install.
            notifyStatusUpdate(taskId, -2);
            if (mTaskMap.get(taskId) != null) {
                ThreadUtils.runInUIThread(() ->
                        ToastUtils.makeText(SceneAdSdk.getApplication(), "下载完成，请安装领取奖励", Toast.LENGTH_SHORT).show());
            }
        }

        @Override
        public void onDownloadFailed(String taskId) {
            // -1 marks the download as failed; unlike start and success, no toast is shown.
            notifyStatusUpdate(taskId, -1);
        }

        @Override
        public void onInstall(String taskId) {

        }
    };

    /**
     * Registers for install broadcasts and subscribes this instance to EventBus so that
     * handleChangeForeground receives foreground events.
     */
    private RewardDownloadManager() {
        SceneAdSdk.registerInstallReceiver();
        EventBus.getDefault().register(this);
    }

    /**
     * The unlocked first check avoids taking the lock once the instance exists; the second check
     * inside the lock stops two racing threads from each building an instance and registering it
     * with EventBus twice.
     */
    public static RewardDownloadManager getIns() {
        if (sIns == null) {
            synchronized (RewardDownloadManager.class) {
                if (sIns == null) {
                    sIns = new RewardDownloadManager();
                }
            }
        }
        return sIns;
    }

    /**
     * 添加一个任务
     *
     * @param summary 任务数据
     */
    public void recordNewTask(ISummary summary) {
        // A null summary is ignored and no listener is notified.
        if (summary != null) {
            synchronized (this) {
                String sourceType = summary.getSourceType();
                // Source type keys the notifier map, so a second task from the same source reuses
                // the notifier already registered with mProgressListener.
                BaseProgressNotify notify = mProgressNotifyMap.get(sourceType);
                if (notify == null) {
                    notify = ProgressNotifyEntryFactory.create(sourceType);
                    notify.registerToSource(mProgressListener);
                    mProgressNotifyMap.put(sourceType, notify);
                }

                // For a duplicate task id the first summary and its status are kept and the new
                // object is dropped, but count listeners are still notified.
                if (!mTaskMap.containsKey(summary.getTaskId())) {
                    mTaskMap.put(summary.getTaskId(), summary);
                }
                notifyDownloadTaskCountChange();
            }

        }
    }

    private void notifyDownloadTaskCountChange() {
        ThreadUtils.runInUIThread(() -> {
            // The copy is taken when the runnable runs on the UI thread, so listeners receive a
            // separate list that does not change when the map changes later.
            LinkedList<ISummary> summaries = new LinkedList<>(mTaskMap.values());
            for (ITaskCountChangeListener listener : mTaskCountChangeListeners) {
                listener.onChange(summaries);
            }
        });
    }

    public void removeTask(ISummary summary) {
        if (summary != null) {
            // Delegates by task id.
            removeTask(summary.getTaskId());
        }
    }

    public void removeTask(String taskId) {
        synchronized (this) {
            // Removing an id that is not tracked still notifies count listeners.
            mTaskMap.remove(taskId);
            notifyDownloadTaskCountChange();
        }
    }

    public Collection<ISummary> getTaskDatas() {
        synchronized (this) {
            // Returns the HashMap's live values view, not a copy, so it reflects later additions
            // and removals.
            return mTaskMap.values();
        }
    }

    public ISummary getSummary(String taskId) {
        // Returns null when the id is not tracked.
        return mTaskMap.get(taskId);
    }

    public void addDownloadListener(IStatusUpdateListener listener) {
        if (listener != null) {
            synchronized (this) {
                // Listeners already present are not added again, so each listener gets an update
                // once.
                if (!mProgressListeners.contains(listener)) {
                    mProgressListeners.add(listener);
                }
            }
        }
    }

    public void removeDownloadListener(IStatusUpdateListener listener) {
        if (listener != null) {
            synchronized (this) {
                mProgressListeners.remove(listener);
            }
        }
    }

    private void notifyStatusUpdate(String taskId, int newStatus) {
        synchronized (this) {
            // Ids that are not tracked are ignored: no status is set, no listener is called and
            // nothing is uploaded.
            ISummary summary = mTaskMap.get(taskId);
            if (summary != null) {
                // The status is written under the lock before the UI-thread dispatch, so listeners
                // read the new value.
                summary.setStatus(newStatus);
                ThreadUtils.runInUIThread(() -> {
                    for (IStatusUpdateListener listener : mProgressListeners) {
                        listener.onUpdate(summary);
                    }
                });
                // Reported with a label chosen by status: 0 start, -2 download done, 1 installed,
                // 2 app opened.
                uploadEvent(summary.getAppName(), newStatus);
            }
        }
    }

    /**
     * 通过包名处理安装事件
     *
     * @param packageName 包名
     */
    public void handleInstall(String packageName) {
        // Every tracked task whose package matches is marked installed, so two tasks with one
        // package both update. Calling notifyStatusUpdate re-enters this same monitor, which Java
        // locks allow.
        synchronized (this) {
            Set<Map.Entry<String, ISummary>> entries = mTaskMap.entrySet();
            for (Map.Entry<String, ISummary> entry : entries) {
                ISummary summary = entry.getValue();
                if (summary != null && TextUtils.equals(summary.getPackageName(), packageName)) {
                    //通知安装完成
                    notifyStatusUpdate(entry.getKey(), 1);
                    // One toast is shown for each matching tracked task.
                    if (mTaskMap.get(entry.getKey()) != null) {
                        ThreadUtils.runInUIThread(() ->
                                ToastUtils.makeText(SceneAdSdk.getApplication(), "安装完成，可领取试玩奖励", Toast.LENGTH_SHORT).show());
                    }
                }
            }
        }
    }

    public void addTaskCountChangeListener(ITaskCountChangeListener listener) {
        if (listener != null) {
            synchronized (this) {
                if (!mTaskCountChangeListeners.contains(listener)) {
                    mTaskCountChangeListeners.add(listener);
                }
            }
        }
    }

    public void removeTaskCountChangeListener(ITaskCountChangeListener listener) {
        if (listener != null) {
            synchronized (this) {
                mTaskCountChangeListeners.remove(listener);
            }
        }
    }

    /**
     * 触发请求完成任务
     */
    public void requestFinishTask(final ISummary summary) {
        // A null summary or one with an empty task id requests no coins.
        if (summary == null) return;

        if (TextUtils.isEmpty(summary.getTaskId())) {
            return;
        }

        // The task is removed and the reward dialog shown only when the response credits a
        // positive coin amount. A missing detail or an amount of zero or less leaves the task
        // tracked.
        IAddCoinListener coinListener = new IAddCoinListener() {
            @Override
            public void onSuccess(UserInfoBean bean) {
                LogUtils.logd(TAG, "请求加金币 onSuccess(UserInfoBean userInfoBean) : ");
                if (bean != null && bean.getUserCoinDetail() != null) {
                    AddCoinDetailBean userCoinDetail = bean.getUserCoinDetail();

                    if (userCoinDetail.getOperateCoin() > 0) {
                        GeneralWinningDialogBean dialogBean = new GeneralWinningDialogBean();
                        // The dialog shows the credited amount from the response, not a fixed
                        // value.
                        dialogBean.setReward(userCoinDetail.getOperateCoin());
                        dialogBean.setIsShowMoreBtn(1);
                        dialogBean.setMoreBtnJumpType(-1);
                        dialogBean.setMoreBtnText("我知道了");

                        SceneAdSdk.showGeneralWinningDialog(dialogBean);
                        RewardDownloadManager.getIns().removeTask(summary);
                        // Status 2 is only uploaded to statistics; the summary's own status is not
                        // changed.
                        uploadEvent(summary.getAppName(), 2);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                LogUtils.loge(TAG, "请求加金币 失败: " + message);
                // A non-empty failure message is shown to the user, and the task stays tracked.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.makeText(SceneAdSdk.getApplication(), message, Toast.LENGTH_SHORT).show();
                }
            }
        };
        UserController userController = UserController.getIns(SceneAdSdk.getApplication());
        // The request uses fixed arguments, and the credited amount is read from the response's
        // coin detail.
        userController.addCoin(10103, 0, "精灵视频广告下载激励", coinListener);
    }

    private void uploadEvent(String appName, int status) {

        String statusText = "开始下载";
        // The label starts as the start text and is replaced only for -2, 1 and 2. For example, -2
        // gives the download-done label, while 0 or any other value keeps the start label.
        switch (status) {
            case -2:
                statusText = "下载完成";
                break;
            case 1:
                statusText = "安装完成";
                break;
            case 2:
                statusText = "打开应用完成";
                break;
            case 0:
            default:
                break;
        }
        Map<String, String> map = new HashMap<>();
        map.put("task_name", appName);
        map.put("task_state", statusText);
        // Every state goes under one event name, carrying the app name and the state label.
        StatisticsManager.getIns(SceneAdSdk.getApplication()).doStatistics("guide_download_task", map);
    }

    /**
     * EventBus delivers this on the main thread; null events and any value other than 1 are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeForeground(NotifyChangeForegroundEvent event) {
        if (event == null) {
            return;
        }
        if (event.getWhat() == 1) {
            autoNotifyInstall();
        }
    }

    /**
     * Shows at most one reminder dialog per call, for the first task in map order that has status
     * -2 and a non-empty package shown fewer than 2 times. For example, after two reminders for a
     * package, a third foreground event skips it and checks the next task.
     */
    private synchronized void autoNotifyInstall() {
        Activity topActivity = SceneAdSdk.getTopActivity();
        // Without a top activity there is nowhere to attach the dialog, so no count is used.
        if (topActivity == null) return;
        Collection<ISummary> taskDatas = RewardDownloadManager.getIns().getTaskDatas();
        if (taskDatas == null) return;
        for (ISummary summary : taskDatas) {
            if (summary.getStatus() == -2 && !TextUtils.isEmpty(summary.getPackageName())) {
                Integer times = mAutoNotifyInstallTimes.get(summary.getPackageName());
                if (times == null) {
                    times = 0;
                }

                if (times < 2) {
                    TaskDialog taskDialog = new TaskDialog(topActivity);
                    taskDialog.show();
                    times = times + 1;
                    // The count is stored per package before returning, so the same event shows
                    // only one dialog.
                    mAutoNotifyInstallTimes.put(summary.getPackageName(), times);
                    return;
                }
            }
        }
    }


}
