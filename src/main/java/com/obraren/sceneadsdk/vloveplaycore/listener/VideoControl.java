package com.obraren.sceneadsdk.vloveplaycore.listener;

/**
 * Playback commands for an ad video. LoadNativeAdListener hands out the hytechad VideoControl, not
 * this type.
 */
public interface VideoControl {
	void playVideo();
	void pauseVideo();
	void stopVideo();
	void replay();
	void voice(boolean isMute);
}
