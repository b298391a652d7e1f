/*
 * When the user leaves the app, this schedules a UI-thread check that relaunches the app's own
 * package after PULLBACK_TIME and, one second later, calls AppActivity.pullbackRedPacket. The
 * check is armed only while needPullback is true, which the sticky PullbackAppEvent received by
 * Inner controls. backToApp cancels any pending check and can turn pullback off. All state is
 * static and shared: isBackApp, needPullback, time and the pending runnable.
 */
package com.quavafen.colorball.module.pullback;

import android.app.Activity;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import com.quavafen.colorball.module.lauch.LaunchActivity;
import com.quavafen.luckyremove.base.thread.ThreadUtils;
import com.quavafen.luckyremove.base.utils.AppUtils;
import com.quavafen.luckyremove.business.bean.PullbackAppEvent;
import com.quavafen.luckyremove.business.test.TestUtils;

import org.cocos2dx.javascript.AppActivity;
import org.greenrobot.eventbus.Subscribe;

public class GamePullbackHelper {
    private static volatile boolean isBackApp;
    private static volatile boolean needPullback;
    //拉回应用的时间
    private static final long PULLBACK_TIME = 5 * 60 * 1000;
    /**
     * Timestamp of the first leaveApp call. It is set only while zero and never reset here, so
     * later leaves keep the first value.
     */
    private static long time;
    // the delayed check of the latest leave
    private static Runnable pullbackCheck;


    public static void backToApp(Activity activity) {
        isBackApp = true;
        ThreadUtils.removeFromUIThread(pullbackCheck);
        log("backToApp " + time);
        // Example: first leave at t, return at t + 120000 ms; the gap is under 300000, so pullback
        // is disabled for good.
        if (time != 0 && System.currentTimeMillis() - time < PULLBACK_TIME) {
            needPullback = false;
            log("backToApp needPullback " + needPullback);
        }
    }

    private static void log(String msg) {
        if (TestUtils.isDebug()) {
            Log.e("GamePullbackHelper", msg);
        }
    }

    /**
     * 离开应用后，延时检查是否需要拉回应用
     */

    public static void leaveApp(Activity activity) {
        isBackApp = false;
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        log("leaveApp " + time);
        // With pullback disabled, no check is scheduled at all.
        if (!needPullback) return;
        ThreadUtils.runInUIThreadDelay(pullbackCheck = () -> {
            log("isBackApp " + isBackApp);
            log("needPullback " + needPullback);
            // The flags are checked again when the task fires, since the user may return or
            // pullback may be disabled during the delay.
            if (isBackApp || !needPullback) return;
            LaunchActivity.isLaunchMainPage = false;
            AppUtils.launchApp(activity.getApplicationContext(), activity.getPackageName());
            ThreadUtils.runInUIThreadDelay(() -> {
                log("OpenNewBirdRed");
                AppActivity.pullbackRedPacket();
            }, 1000L);
            // Clearing the flag makes one relaunch per enable event.
            needPullback = false;
        }, PULLBACK_TIME);
    }


    /**
     * Created during class initialization, so the EventBus subscription exists once any static
     * member is first used.
     */
    static Inner inner = new Inner();

    public static class Inner {
        public Inner() {
            EventBus.getDefault().register(this);
        }

        /**
         * 接收是否开启拉回的粘性事件
         */
        @Subscribe(sticky = true)
        public void onEnableEvent(PullbackAppEvent event) {
            // Being sticky, the last posted event is delivered at registration, so a value posted
            // earlier still applies.
            needPullback = event.enable;
        }
    }
}
