/*
 * Holds one lazily created RemoteViews for the weather notification and hands it to the ad SDK's
 * notification settings. updateNotification runs on a shared worker thread. It stores the enabled
 * flag, attaches or clears the content view on the application's ad-parameter builder, applies the
 * rebuilt parameters, initialises keep-alive, and turns off the locker screen. The constructor
 * subscribes the singleton to sticky weather-data events on EventBus.
 */
package com.quavafen.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import org.greenrobot.eventbus.EventBus;
import com.quavafen.luckyremove.base.thread.ThreadUtils;
import com.quavafen.luckyremove.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.quavafen.weather.model.WeatherDataChangedEvent;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.keeplive.KeepliveManager;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteViewHandler {

    /**
     * The last value passed to updateNotification(boolean). The no-argument overload reapplies it.
     */
    public static boolean enable;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile RemoteViewHandler instance;

    private Context context;
    private RemoteViews remoteViews;
    private SimpleDateFormat simpleDateFormat;

    /**
     * The only thing read from context is the package name for the RemoteViews.
     */
    private RemoteViewHandler(Context context) {
        simpleDateFormat = new SimpleDateFormat("HH:mm");
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.remoteview_weather_notification);

        // EventBus requires a registered object to have at least one @Subscribe method, which
        // onWeatherDataChanged provides. Because that subscription is sticky, the latest posted
        // event is delivered right after registering.
        EventBus.getDefault().register(this);
    }

    /**
     * The context matters only on the first call, when the instance is created. Later calls ignore
     * it.
     */
    public static RemoteViewHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteViewHandler.class) {
                if (instance == null) {
                    instance = new RemoteViewHandler(context);
                }
            }
        }

        return instance;
    }

    public RemoteViews getRemoteView() {
        return this.remoteViews;
    }

    @Subscribe(sticky = true)
    public void onWeatherDataChanged(final WeatherDataChangedEvent event) {
    }

    public void updateNotification() {
        updateNotification(enable);
    }

    public void updateNotification(boolean enabled) {
        // The flag and the SDK settings change only when the worker runs. A caller that reads
        // enable right after calling updateNotification(false) may still see the old value.
        ThreadUtils.runInGlobalWorkThread(() -> {
            SceneAdParams.SceneAdParamsBuilder adParamsBuilder = WeatherApplicationProxy.getInstance().getAdParamsBuilder();
            enable = enabled;
            if (enabled) {
                adParamsBuilder.notificationContentView(remoteViews);
                try {
                    JSONObject properties = new JSONObject();
                    // The analytics event is sent only when the notification is enabled.
                    properties.put("notice_state", "数据更新");
                    SensorsAnalyticsUtil.trackEvent("permanent_notice", properties);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            } else {
                adParamsBuilder.notificationContentView(null);
            }

            adParamsBuilder.canShowNotification(enabled);
            // build() turns the builder's state into the parameters the SDK uses, so the content
            // view and the show flag must be set before this call.
            SceneAdSdk.setParams(adParamsBuilder.build());
            KeepliveManager.init(WeatherApplicationProxy.getInstance().getApplication());
            SceneAdSdk.setNeedLockerScreen(false);
        });
    }


    public class NotificationClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

}
