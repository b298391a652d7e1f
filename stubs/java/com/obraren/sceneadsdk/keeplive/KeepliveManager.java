package com.obraren.sceneadsdk.keeplive;

/**
 * Stand-in of the scene ad SDK's keep-alive notification.
 */
public class KeepliveManager {

    public interface OnNotificationEventListener {
        void onShow(String adId, String crtId);

        void onClick(String adId, String crtId);

        void onJump(String url);
    }
}
