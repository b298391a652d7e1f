package com.obraren.sceneadsdk.keeplive;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;

/**
 * Stand-in of the scene ad SDK's keep-alive notification: init posts the SDK params' notification
 * (its content view, else its content text) as an ongoing notification, or removes it when the
 * params say it may not be shown.
 */
public class KeepliveManager {

    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "keeplive";

    public interface OnNotificationEventListener {
        void onShow(String adId, String crtId);

        void onClick(String adId, String crtId);

        void onJump(String url);
    }

    public static void init(Application application) {
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        SceneAdParams params = SceneAdSdk.getParams();
        if (params == null || !params.isCanShowNotification()) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "常驻通知", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(application, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(application);
        }
        builder.setSmallIcon(application.getApplicationInfo().icon).setOngoing(true);
        if (params.getNotificationContentView() != null) {
            builder.setContent(params.getNotificationContentView());
        } else {
            builder.setContentText(params.getNotificationContent());
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
