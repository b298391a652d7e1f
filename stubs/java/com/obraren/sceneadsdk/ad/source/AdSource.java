package com.obraren.sceneadsdk.ad.source;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.core.SceneAdParams;

/**
 * Stand-in of the scene ad SDK: the base of an ad-source plug-in. SceneAdSdk.init calls init;
 * AdWorker uses a source only after it reported initSucceed.
 */
public abstract class AdSource {

    protected boolean needHandleActivityStart;
    private boolean mInitSucceed;

    public abstract void init(Context context, SceneAdParams params);

    public void initWhenActivityStart(Activity activity) {
    }

    protected void initSucceed() {
        mInitSucceed = true;
    }

    public boolean isInitSucceed() {
        return mInitSucceed;
    }

    public abstract boolean canCache(int adType);

    public abstract String getSourceType();

    public abstract boolean isVideoAd(int adType);
}
