/*
 * Requests an ad for one placement and reports the result to an optional listener. On success, the
 * response is stored and a view handle is built before the listener receives a result carrying
 * that handle. On error, only the error message is passed on.
 */
package com.obraren.sceneadsdk.adtalkcore.ads;

import android.content.Context;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adtalkcore.HyAdViewHandle;
import com.obraren.sceneadsdk.adtalkcore.beans.AdTalkResponse;
import com.obraren.sceneadsdk.adtalkcore.beans.BaseResult;
import com.obraren.sceneadsdk.adtalkcore.listener.LoadNativeAdListener;
import com.obraren.sceneadsdk.adtalkcore.net.AdTalkAdController;

public abstract class BaseAdTalkAd {
    private AdTalkAdController mNetController;

    private String mPlacementId;

    private LoadNativeAdListener mAdCallback;

    /**
     * Package-visible so subclasses can drive the ad view; null until a load succeeds.
     */
    HyAdViewHandle mHyAdViewHandle;

    private Context mContext;

    private AdTalkResponse mAdResponse;

    BaseAdTalkAd(Context context, String placementId, LoadNativeAdListener adCallback) {
        mNetController = new AdTalkAdController(context);
        mPlacementId = placementId;
        mAdCallback = adCallback;
        mContext = context;
    }

    public void load() {
        mNetController.requestAd(mPlacementId, new AdTalkAdController.IAdResponse() {
            @Override
            public void onSuccess(AdTalkResponse response) {
                // Runs first so the handle exists when it is attached to the result below.
                onLoadAdSuccess(response);

                if (mAdCallback != null) {
                    BaseResult result = new BaseResult<>(response);
                    result.setHandle(mHyAdViewHandle);
                    mAdCallback.loadSuccess(result);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (mAdCallback != null) {
                    mAdCallback.loadFail(error.getMessage());
                }
            }
        });
    }

    /**
     * Overrides must call super, or no handle is built for the listener's result.
     */
    protected void onLoadAdSuccess(AdTalkResponse response) {
        this.mAdResponse = response;
        this.mHyAdViewHandle = new HyAdViewHandle(mContext, mAdResponse, mAdCallback);
    }
}
