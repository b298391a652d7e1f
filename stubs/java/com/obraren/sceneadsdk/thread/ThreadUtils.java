package com.obraren.sceneadsdk.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in of the scene ad SDK's threads: the main thread and one worker pool.
 */
public class ThreadUtils {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    public static void runInUIThread(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }

    public static void runInUIThreadDelayed(Runnable runnable, long delay) {
        UI_HANDLER.postDelayed(runnable, delay);
    }

    public static void runInGlobalWorkThreadDelay(Runnable runnable, long delay) {
        UI_HANDLER.postDelayed(() -> WORKER.execute(runnable), delay);
    }
}
