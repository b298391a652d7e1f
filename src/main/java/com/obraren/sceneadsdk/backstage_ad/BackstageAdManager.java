/*
 * Holds one process-wide instance that fans app state out to two ad handles, BackAd1Handle and
 * BackLockAdHandle. It listens on the default EventBus for successful config updates and
 * foreground/background changes, and passes each one on to every handle on the main thread. init()
 * must be called to give the handles the current foreground state before the first config request
 * is made.
 */
package com.obraren.sceneadsdk.backstage_ad;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import com.obraren.sceneadsdk.backstage_ad.handle.BackAd1Handle;
import com.obraren.sceneadsdk.backstage_ad.handle.BackLockAdHandle;
import com.obraren.sceneadsdk.backstage_ad.handle.IBackstageHandle;
import com.obraren.sceneadsdk.config.SdkConfigController;
import com.obraren.sceneadsdk.config.data.ConfigBean;
import com.obraren.sceneadsdk.config.event.ConfigUpdateEvent;
import com.obraren.sceneadsdk.core.event.NotifyChangeForegroundEvent;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.util.app.AppUtils;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 后台弹广告
 */
public class BackstageAdManager {

    private Context mContext;
    private boolean mIsForeground = false;
    /**
     * Filled once in the constructor and not changed afterwards. Because it is a HashSet, the
     * order in which handles are notified is not defined.
     */
    private Set<IBackstageHandle> mBackstageHandles = new HashSet<>();

    private static volatile BackstageAdManager sIns;

    public static BackstageAdManager getInstance(Context context) {
        if (sIns == null) {
            synchronized (BackstageAdManager.class) {
                if (sIns == null) {
                    sIns = new BackstageAdManager(context);
                }
            }
        }
        return sIns;
    }

    private BackstageAdManager(Context context) {
        // The application context is stored so the singleton does not keep an Activity alive.
        // Registration with EventBus happens here, so events can arrive as soon as the instance
        // exists.
        mContext = context.getApplicationContext();
        EventBus.getDefault().register(this);

        mBackstageHandles.add(new BackAd1Handle(mContext));
        mBackstageHandles.add(new BackLockAdHandle(mContext));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleConfigUpdate(ConfigUpdateEvent event) {
        // 1: config update succeeded
        if (event == null || event.getWhat() != 1) {
            return;
        }

        if (event.getData() == null) {
            return;
        }

        ConfigBean bean = event.getData();
        if (bean == null) {
            return;
        }

        if (mBackstageHandles == null || mBackstageHandles.isEmpty()) {
            return;
        }

        for (IBackstageHandle item : mBackstageHandles) {
            item.onConfigUpdate(bean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeForeground(NotifyChangeForegroundEvent event) {
        if (event == null) {
            return;
        }

        switch (event.getWhat()) {
            // 1: to foreground
            case 1: {
                // The flag is updated before the handle check, so it tracks the latest state even
                // when there are no handles. Any "what" value other than 1 or 2 leaves it
                // unchanged.
                mIsForeground = true;

                if (mBackstageHandles == null || mBackstageHandles.isEmpty()) {
                    return;
                }

                for (IBackstageHandle item : mBackstageHandles) {
                    item.onChangeForeground(true);
                }
                break;
            }

            // 2: to background
            case 2: {
                mIsForeground = false;

                if (mBackstageHandles == null || mBackstageHandles.isEmpty()) {
                    return;
                }

                for (IBackstageHandle item : mBackstageHandles) {
                    item.onChangeForeground(false);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * The foreground state is read directly here because no change event may have arrived yet.
     * Handles are initialised with it before requestConfig runs, so they are ready when a later
     * ConfigUpdateEvent passes them the config.
     */
    public void init() {
        mIsForeground = AppUtils.isOnForeground(mContext, mContext.getPackageName());

        if (mBackstageHandles != null && !mBackstageHandles.isEmpty()) {
            for (IBackstageHandle item : mBackstageHandles) {
                item.init(mContext, mIsForeground);
            }
        }

        SdkConfigController.getInstance(mContext).requestConfig(null);
        LogUtils.logi("leee","mIsForeground ： " + mIsForeground);
    }
}
