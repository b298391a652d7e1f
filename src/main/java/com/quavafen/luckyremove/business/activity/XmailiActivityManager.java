/*
 * Singleton list that activities join on create and leave on destroy.
 */
package com.quavafen.luckyremove.business.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own activities that are alive, in the order they were created.
 */
public class XmailiActivityManager {

    private static final XmailiActivityManager INSTANCE = new XmailiActivityManager();

    /**
     * A plain ArrayList with no locking, so calls belong on the main thread, where lifecycle
     * callbacks run.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static XmailiActivityManager getInstance() {
        return INSTANCE;
    }

    public void onCreate(Activity activity) {
        mActivities.add(activity);
    }

    public void onDestroy(Activity activity) {
        // remove drops the first equal entry; an activity that was never added is ignored.
        mActivities.remove(activity);
    }
}
