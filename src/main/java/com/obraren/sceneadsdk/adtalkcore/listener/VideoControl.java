/*
 * Playback controls handed out through onVideoLoaded: play, stop, pause, replay and sound on or
 * off.
 */
package com.obraren.sceneadsdk.adtalkcore.listener;

public interface VideoControl {

    void playVideo();

    void stopVideo();

    void pauseVideo();

    void replay();

    void voice(boolean state);
}
