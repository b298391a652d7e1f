/*
 * Runs a Runnable on the main thread after the given delay in milliseconds, through ThreadUtils.
 */
package com.quavafen.luckyremove.base.thread;

/**
 * 延时任务，在主线程执行
 */
public class DelayedTaskRunner {

    public static void postDelayed(Runnable runnable, long delay) {
        ThreadUtils.runInUIThreadDelay(runnable, delay);
    }
}
