/*
 * Implements every LoadNativeAdListener callback by only writing it to LogUtils.logi, adding the
 * reason or ad style where one is passed. Subclasses can override just the events they care about
 * while the rest keep logging.
 */
package com.obraren.sceneadsdk.vloveplaycore.listener;

import android.view.View;

import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.vloveplaycore.beans.BaseResult;
import com.obraren.sceneadsdk.vloveplaycore.beans.VLovePlayerAdResponse;

public class SimpleLoadNativeListener implements LoadNativeAdListener{
	@Override
	public void loadFail(String reason) {
		LogUtils.logi(null, "loadFail :" + reason);
	}

	@Override
	public void loadSuccess(BaseResult<VLovePlayerAdResponse> response) {
		// Only the event is logged and the response is never read, so a null response passes
		// without error.
		LogUtils.logi(null, "loadSuccess ");

	}

	@Override
	public void onAdClick(int adStyle) {
		LogUtils.logi(null, "onAdClick :" + adStyle);
	}

	@Override
	public void onAdShow(View v,int adStyle) {
		LogUtils.logi(null, "onAdShow :" + adStyle);
	}

	@Override
	public void onVideoLoading() {
		LogUtils.logi(null, "onVideoLoading ");
	}

	@Override
	public void onVideoLoaded(VideoControl videoControl) {
		// The VideoControl is dropped here, so a caller that needs playback control must override
		// this method.
		LogUtils.logi(null, "onVideoLoaded ");
	}

	@Override
	public void onVideoFail(String reason) {
		LogUtils.logi(null, "onVideoFail :" + reason);
	}

	@Override
	public void onVideoClosed() {
		LogUtils.logi(null, "onVideoClosed ");
	}


	@Override
	public void onVideoPlay() {
		LogUtils.logi(null, "onVideoPlay ");
	}

	@Override
	public void onVideoFinish() {
		LogUtils.logi(null, "onVideoFinish ");
	}
}
