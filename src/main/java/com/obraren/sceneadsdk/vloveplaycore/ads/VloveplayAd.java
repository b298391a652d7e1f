/*
 * Ad shown inside a container the caller supplies. It requests an ad as wide as the screen in
 * 16:10 proportions, and onShow adds the handle's default view to that container.
 */
package com.obraren.sceneadsdk.vloveplaycore.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.vloveplaycore.beans.VLovePlayerAdResponse;
import com.obraren.sceneadsdk.vloveplaycore.listener.LoadNativeAdListener;

public class VloveplayAd extends BaseVloveAd {

    private ViewGroup mAdContainer;
    private int[] mSize;

    public VloveplayAd(Context context, String placementId, ViewGroup adContainer, LoadNativeAdListener adCallback) {
        super(context, placementId, adCallback);

        DisplayMetrics display = context.getResources().getDisplayMetrics();
        int width = display.widthPixels;
        // Height is 10/16 of the width, truncated; a 1080-pixel-wide screen gives 1080 / 16 * 10 =
        // 675.
        int height = (int) (width / 16f * 10f);
        mSize = new int[]{width,height};
        mAdContainer = adContainer;
    }

    @Override
    protected int[] getAdSize() {
        return mSize;
    }

    @Override
    protected void onLoadAdSuccess(VLovePlayerAdResponse response) {
        super.onLoadAdSuccess(response);
    }

    public void onShow(){
        // Valid only after a successful load, because the handle is created then.
        mAdContainer.addView(mHyAdViewHandle.getDefaultView());
    }

}
