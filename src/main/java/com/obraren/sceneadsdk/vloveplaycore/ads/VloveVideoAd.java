/*
 * Full-screen video ad that requests an ad sized to the display's full width and height in pixels,
 * fixed at construction, and plays it through the handle built by the base load.
 */
package com.obraren.sceneadsdk.vloveplaycore.ads;

import android.content.Context;
import android.util.DisplayMetrics;

import com.obraren.sceneadsdk.vloveplaycore.beans.VLovePlayerAdResponse;
import com.obraren.sceneadsdk.vloveplaycore.listener.LoadNativeAdListener;

public class VloveVideoAd extends BaseVloveAd {

    private int[] mSize;

    public VloveVideoAd(Context context, String placementId, LoadNativeAdListener adCallback) {
        super(context, placementId, adCallback);

        DisplayMetrics display = context.getResources().getDisplayMetrics();
        // Screen size at construction time; a later rotation does not change it.
        mSize = new int[]{display.widthPixels,
                display.heightPixels};
    }

    @Override
    protected int[] getAdSize() {
        return mSize;
    }

    @Override
    protected void onLoadAdSuccess(VLovePlayerAdResponse response) {
        super.onLoadAdSuccess(response);
    }

    public void showVideoAd() {
        // Needs a successful load first; before that mHyAdViewHandle is null.
        mHyAdViewHandle.playVideo();
    }
}
