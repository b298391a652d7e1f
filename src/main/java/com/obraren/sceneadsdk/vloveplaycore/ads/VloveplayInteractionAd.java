/*
 * Interaction ad sized to the full display in pixels, read once at construction. showAd plays the
 * loaded ad as a video through the handle the base load creates, just as VloveVideoAd does.
 */
package com.obraren.sceneadsdk.vloveplaycore.ads;

import android.content.Context;
import android.util.DisplayMetrics;

import com.obraren.sceneadsdk.vloveplaycore.beans.VLovePlayerAdResponse;
import com.obraren.sceneadsdk.vloveplaycore.listener.LoadNativeAdListener;

public class VloveplayInteractionAd extends BaseVloveAd {

    private int[] mSize;

    public VloveplayInteractionAd(Context context, String placementId, LoadNativeAdListener adCallback) {
        super(context, placementId, adCallback);

        DisplayMetrics display = context.getResources().getDisplayMetrics();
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

    public void showAd() {
        // Throws a NullPointerException if called before a load has succeeded, because the handle
        // is set only then.
        mHyAdViewHandle.playVideo();
    }
}
