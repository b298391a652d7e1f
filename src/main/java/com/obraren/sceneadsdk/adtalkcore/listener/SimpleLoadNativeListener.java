/*
 * No-op implementation of LoadNativeAdListener that only logs each callback with a null tag, so a
 * subclass can override just the events it handles while the rest still log.
 */
package com.obraren.sceneadsdk.adtalkcore.listener;

import android.view.View;

import com.obraren.sceneadsdk.adtalkcore.beans.AdTalkResponse;
import com.obraren.sceneadsdk.adtalkcore.beans.BaseResult;
import com.obraren.sceneadsdk.log.LogUtils;

public class SimpleLoadNativeListener implements LoadNativeAdListener {
    @Override
    public void loadSuccess(BaseResult<AdTalkResponse> result) {
        LogUtils.logi( null,"loadSuccess ");
    }

    @Override
    public void loadFail(String error) {
        LogUtils.logi( null,"loadFail :" + error);
    }

    @Override
    public void onAdClick(int adAction) {
        LogUtils.logi( null,"onAdClick :" + adAction);
    }

    /**
     * Only the material type is logged; the shown view is ignored.
     */
    @Override
    public void onAdShow(View view, int materialType) {
        LogUtils.logi( null,"onAdShow :" + materialType);
    }

    @Override
    public void onVideoLoading() {
        LogUtils.logi( null,"onVideoLoading ");
    }

    /**
     * The VideoControl is not kept, so nothing can drive playback from this default.
     */
    @Override
    public void onVideoLoaded(VideoControl videoControl) {
        LogUtils.logi( null,"onVideoLoaded ");
    }

    @Override
    public void onVideoFail(String errorMsg) {
        LogUtils.logi( null,"onVideoFail :" + errorMsg);
    }

    @Override
    public void onVideoClosed() {
        LogUtils.logi( null,"onVideoClosed ");
    }

    @Override
    public void onVideoPlay() {
        LogUtils.logi( null,"onVideoPlay ");
    }

    @Override
    public void onVideoFinish() {
        LogUtils.logi( null,"onVideoFinish ");
    }
}
