/*
 * Video ad variant that reuses the base loading path and adds a call to start playback.
 */
package com.obraren.sceneadsdk.adtalkcore.ads;

import android.content.Context;

import com.obraren.sceneadsdk.adtalkcore.beans.AdTalkResponse;
import com.obraren.sceneadsdk.adtalkcore.listener.LoadNativeAdListener;

public class AdTalkVideoAd extends BaseAdTalkAd {

    public AdTalkVideoAd(Context context, String placementId, LoadNativeAdListener adCallback) {
        super(context, placementId, adCallback);
    }

    @Override
    protected void onLoadAdSuccess(AdTalkResponse adResponse) {
        super.onLoadAdSuccess(adResponse);
    }

    /**
     * Call only after a successful load; the handle stays null until onLoadAdSuccess runs.
     */
    public void onShow() {
        mHyAdViewHandle.playVideo();
    }
}
