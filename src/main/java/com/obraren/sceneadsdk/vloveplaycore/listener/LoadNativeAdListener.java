/*
 * Callback contract for a native ad request: one load outcome (success with the parsed server
 * result, or a failure reason), then show and click events, then the video lifecycle events.
 */
package com.obraren.sceneadsdk.vloveplaycore.listener;

import android.view.View;

import com.obraren.sceneadsdk.vloveplaycore.beans.BaseResult;
import com.obraren.sceneadsdk.vloveplaycore.beans.VLovePlayerAdResponse;

public interface LoadNativeAdListener {
	void loadSuccess(BaseResult<VLovePlayerAdResponse> response );
	void loadFail(String reason);
	void onAdShow(View v,int adStyle);
	void onAdClick(int adStyle);

	void onVideoClosed();
	void onVideoLoading();
	void onVideoLoaded(VideoControl videoControl);
	void onVideoFail(String reason);
	void onVideoFinish();
	void onVideoPlay();
}
