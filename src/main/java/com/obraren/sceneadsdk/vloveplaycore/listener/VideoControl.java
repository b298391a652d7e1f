package com.obraren.sceneadsdk.vloveplaycore.listener;

/**
 * Playback commands for an ad video, handed out by LoadNativeAdListener.onVideoLoaded.
 */
public interface VideoControl {
	void playVideo();
	void pauseVideo();
	void stopVideo();
	void replay();
	void voice(boolean open);
}
