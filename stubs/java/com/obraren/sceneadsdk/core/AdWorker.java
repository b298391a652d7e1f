package com.obraren.sceneadsdk.core;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obraren.sceneadsdk.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.ad.loader.AdLoader;
import com.obraren.sceneadsdk.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.ad.source.AdSource;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.thread.ThreadUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in of the scene ad SDK: loads and shows the ad of one position. load() gets the
 * position's config items from the SDK's server (the app's server setting, system property
 * colorball.server) and tries them in order: each item's source plug-in makes the loader, the
 * first loader that gets an ad is the one show() shows; when every item failed, the listener gets
 * onAdFailed. All listener calls come on the main thread.
 */
public class AdWorker {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Activity mActivity;
    private final String mPosition;
    private final AdWorkerParams mParams;
    private IAdListener mListener;
    private boolean mDestroyed;
    private List<PositionConfigBean.PositionConfigItem> mItems;
    private int mIndex;
    private AdLoader mLoader;
    private AdLoader mSucceedLoader;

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
        mSucceedLoader = null;
        String server = System.getProperty("colorball.server");
        if (server == null) {
            ThreadUtils.runInUIThread(() -> fail("no ad server for position " + mPosition));
            return;
        }
        Request request = new Request.Builder()
                .url(server.replaceFirst("/?$", "/") + "scenead_core_service/api/ad/config?position=" + mPosition).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtils.runInUIThread(() -> fail("position config: " + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                JSONObject json = response.isSuccessful() ? JSON.parseObject(response.body().string()) : null;
                ThreadUtils.runInUIThread(() -> {
                    if (json == null || json.getIntValue("code") != 0) {
                        fail("position config: " + (json != null ? json.getString("msg") : "http " + code));
                        return;
                    }
                    mItems = json.getObject("data", PositionConfigBean.class).getAdConfig();
                    mIndex = -1;
                    loadNext();
                });
            }
        });
    }

    /** Tries the next config item that a source plug-in makes a loader for. */
    private void loadNext() {
        while (!mDestroyed && ++mIndex < mItems.size()) {
            PositionConfigBean.PositionConfigItem item = mItems.get(mIndex);
            AdSource source = SceneAdSdk.getAdSource(item.getSourceType());
            for (IAdComponentLoaderGenerator generator : SceneAdSdk.getLoaderGenerators()) {
                mLoader = source != null ? generator.createLoader(mActivity, source, item, mLoaderListener, mParams, mPosition) : null;
                if (mLoader != null) {
                    mLoader.setLoadNext(this::loadNext);
                    mLoader.loadAfterInit();
                    return;
                }
            }
            LogUtils.logw(null, "AdWorker position " + mPosition + ": no loader for " + item);
        }
        fail("no ad for position " + mPosition);
    }

    private void fail(String msg) {
        LogUtils.logi(null, "AdWorker " + msg);
        if (!mDestroyed && mListener != null) {
            mListener.onAdFailed(msg);
        }
    }

    public void show() {
        if (mSucceedLoader != null) {
            mSucceedLoader.doShow();
        } else if (mListener != null) {
            mListener.onAdShowFailed();
        }
    }

    public AdLoader getSucceedLoader() {
        return mSucceedLoader;
    }

    public void destroy() {
        mDestroyed = true;
    }

    private boolean listening() {
        return !mDestroyed && mListener != null;
    }

    /** Passes the loaders' calls on to the app's listener and notes the loader that got an ad. */
    private final IAdListener mLoaderListener = new IAdListener() {
        @Override
        public void onAdLoaded() {
            mSucceedLoader = mLoader;
            if (listening()) {
                mListener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailed(String msg) {
            if (listening()) {
                mListener.onAdFailed(msg);
            }
        }

        @Override
        public void onAdShowed() {
            if (listening()) {
                mListener.onAdShowed();
            }
        }

        @Override
        public void onAdShowFailed() {
            if (listening()) {
                mListener.onAdShowFailed();
            }
        }

        @Override
        public void onAdClicked() {
            if (listening()) {
                mListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (listening()) {
                mListener.onAdClosed();
            }
        }

        @Override
        public void onVideoFinish() {
            if (listening()) {
                mListener.onVideoFinish();
            }
        }

        @Override
        public void onRewardFinish() {
            if (listening()) {
                mListener.onRewardFinish();
            }
        }

        @Override
        public void onSkippedVideo() {
            if (listening()) {
                mListener.onSkippedVideo();
            }
        }

        @Override
        public void onStimulateSuccess() {
            if (listening()) {
                mListener.onStimulateSuccess();
            }
        }
    };
}
