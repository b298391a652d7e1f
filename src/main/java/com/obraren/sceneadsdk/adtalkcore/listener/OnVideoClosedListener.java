/*
 * Single callback fired when a video is closed.
 */
package com.obraren.sceneadsdk.adtalkcore.listener;

public interface OnVideoClosedListener {

    /**
     * 视频关闭
     */
    void onClosed();
}
