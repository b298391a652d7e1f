/*
 * Shared loading logic for the Vloveplay ad types. load asks VloveplayerAdController for an ad of
 * the subclass's getAdSize for the placement. On success, onLoadAdSuccess first builds the
 * HyAdViewHandle, and then the response is wrapped in a BaseResult that carries that handle for
 * the callback. Subclasses read mHyAdViewHandle to show the ad, so it stays null until a load
 * succeeds.
 */
package com.obraren.sceneadsdk.vloveplaycore.ads;

import android.content.Context;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.vloveplaycore.HyAdViewHandle;
import com.obraren.sceneadsdk.vloveplaycore.beans.BaseResult;
import com.obraren.sceneadsdk.vloveplaycore.beans.VLovePlayerAdResponse;
import com.obraren.sceneadsdk.vloveplaycore.listener.LoadNativeAdListener;
import com.obraren.sceneadsdk.vloveplaycore.net.VloveplayerAdController;

public abstract class BaseVloveAd {

    private Context mContext;
    private  String mPlacementId;
    private  LoadNativeAdListener mAdCallback;
    private VloveplayerAdController mNetController;
    private VLovePlayerAdResponse mAdResponse;
    HyAdViewHandle mHyAdViewHandle;

    BaseVloveAd(Context context, String placementId, LoadNativeAdListener adCallback) {
        mNetController = new VloveplayerAdController(context);
        mPlacementId = placementId;
        mAdCallback = adCallback;
        mContext = context;
    }

    public void load() {
        mNetController.requestAd(mPlacementId, getAdSize(), new VloveplayerAdController.IAdResponse() {
            @Override
            public void onSuccess(VLovePlayerAdResponse response) {
                // Must run before the callback, so that mHyAdViewHandle is already set when it is
                // attached to the result and when the listener may ask to show.
                onLoadAdSuccess(response);
                if (mAdCallback != null) {
                    BaseResult<VLovePlayerAdResponse> result = new BaseResult<>(response);
                    result.setHandle(mHyAdViewHandle);
                    mAdCallback.loadSuccess(result);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if(mAdCallback != null){
                    // Only the VolleyError message is passed on, and it may be null.
                    mAdCallback.loadFail(error.getMessage());
                }
            }
        });

    }

    protected void onLoadAdSuccess(VLovePlayerAdResponse response) {
        mAdResponse = response;
        // The handle receives the same adCallback given to this ad.
        mHyAdViewHandle = new HyAdViewHandle(mContext, response, mAdCallback);
    }

    /**
     * Width and height in pixels, in that order, sent with every request.
     */
    abstract int[] getAdSize();


}
