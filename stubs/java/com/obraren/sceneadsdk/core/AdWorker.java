package com.obraren.sceneadsdk.core;

import android.app.Activity;

import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.thread.ThreadUtils;

/**
 * Stand-in of the scene ad SDK: loads and shows the ad of one position.
 */
public class AdWorker {

    private final Activity mActivity;
    private final String mPosition;
    private final AdWorkerParams mParams;
    private IAdListener mListener;
    private boolean mDestroyed;

    public AdWorker(Activity activity, String position) {
        this(activity, position, null, null);
    }

    public AdWorker(Activity activity, String position, AdWorkerParams params) {
        this(activity, position, params, null);
    }

    public AdWorker(Activity activity, String position, AdWorkerParams params, IAdListener listener) {
        mActivity = activity;
        mPosition = position;
        mParams = params != null ? params : new AdWorkerParams();
        mListener = listener;
    }

    public void setAdListener(IAdListener listener) {
        mListener = listener;
    }

    public void load() {
        LogUtils.logi(null, "AdWorker load position " + mPosition);
        ThreadUtils.runInUIThread(() -> {
            if (!mDestroyed && mListener != null) {
                mListener.onAdFailed("no ad for position " + mPosition);
            }
        });
    }

    public void show() {
        if (mListener != null) {
            mListener.onAdShowFailed();
        }
    }

    public void destroy() {
        mDestroyed = true;
    }
}
