/*
 * Single callback fired when an ad video is closed.
 */
package com.obraren.sceneadsdk.vloveplaycore.listener;

public interface OnVideoClosedListener {
	void onClosed();
}
