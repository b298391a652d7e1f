/*
 * Shares one main-looper Handler and one cached thread pool across the app for moving work between
 * the UI thread and the background.
 */
package com.quavafen.luckyremove.base.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORK_EXECUTOR = Executors.newCachedThreadPool();

    public static void runInUIThread(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }

    public static void runInUIThreadDelay(Runnable runnable, long delay) {
        UI_HANDLER.postDelayed(runnable, delay);
    }

    public static void removeFromUIThread(Runnable runnable) {
        UI_HANDLER.removeCallbacks(runnable);
    }

    public static void runInGlobalWorkThread(Runnable runnable) {
        WORK_EXECUTOR.execute(runnable);
    }

    public static void runInGlobalWorkThreadDelay(Runnable runnable, long delay) {
        // The UI handler counts down the delay and only then hands the task to the pool, so it
        // still runs on a worker thread. removeFromUIThread with the original runnable cannot
        // cancel it, because the posted lambda is a different object.
        UI_HANDLER.postDelayed(() -> WORK_EXECUTOR.execute(runnable), delay);
    }
}
