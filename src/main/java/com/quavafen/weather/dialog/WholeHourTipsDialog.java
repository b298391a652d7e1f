/*
 * Dialog showing the current real-time weather and the time of day, plus a banner ad loaded into a
 * container in its layout. show(bean) stores the weather bean before showing, and onStart reads it
 * to fill temperature, comfort, weather text and icon. onStart then creates a new AdWorker and
 * loads it, and the ad is shown once loading finishes. dismiss destroys that worker, so each
 * showing has its own ad. Every display is also tracked as a we_np_process event.
 */
package com.quavafen.weather.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.quavafen.luckyremove.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.quavafen.weather.R;
import com.quavafen.weather.business.weather.WeatherIndexBean;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WholeHourTipsDialog extends Dialog {

    /**
     * Hours and minutes, e.g. 14:05, used in the current-time line.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
    private TextView tvLocation;
    private TextView tvMessage;
    private TextView tvTemperature;
    private TextView tvComfort;
    private TextView tvWeatherState;
    private ImageView ivIcon;
    private TextView tvConfirm;
    /**
     * Kept because AdWorker is built with the Activity rather than the dialog's context.
     */
    private Activity activity;
    /**
     * Set by show(bean) and read in onStart; it must be assigned before the dialog starts.
     */
    private WeatherIndexBean.RealTimeWeatherInfoBean realTimeWeatherInfoBean;

    private FrameLayout adContainer;
    private AdWorker adWorker;

    public WholeHourTipsDialog(Activity activity) {
        super(activity, R.style.Theme_CustomDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_whole_hour_tips, null);
        setContentView(root);

        tvConfirm = root.findViewById(R.id.tv_confirm);
        tvMessage = root.findViewById(R.id.tv_message);
        tvTemperature = root.findViewById(R.id.tv_temperature);
        tvComfort = root.findViewById(R.id.tv_human_comfort);
        tvWeatherState = root.findViewById(R.id.tv_weather_state);
        ivIcon = root.findViewById(R.id.iv_icon);
        adContainer = root.findViewById(R.id.fl_ad_container);

        tvConfirm.setOnClickListener((v) -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        // At 14:05 the line reads 现时14:05分，实时天气情况.
        tvMessage.setText(String.format("现时%s分，实时天气情况", simpleDateFormat.format(new Date())));
        tvComfort.setText("舒适度 " + realTimeWeatherInfoBean.getCoTitle());
        tvTemperature.setText(realTimeWeatherInfoBean.getTemperature());
        tvWeatherState.setText(realTimeWeatherInfoBean.getWeather());
        // DiskCacheStrategy.RESOURCE stores only the decoded, transformed image on disk, not the
        // original download.
        Glide.with(getContext()).load(realTimeWeatherInfoBean.getIconUrl())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivIcon);


        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(adContainer);
        // A fresh AdWorker is created on every onStart, so each showing loads its own banner into
        // adContainer.
        adWorker = new AdWorker(activity, "757", adWorkerParams);
        adWorker.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is shown only after the load callback fires, not when load() is
                // called.
                if (adWorker != null) {
                    adWorker.show();
                }
            }
        });

        adWorker.load();
    }

    @Override
    public void dismiss() {
        // The dialog closes first, then the ad worker is released; the field keeps the destroyed
        // worker until the next onStart replaces it.
        super.dismiss();
        if (adWorker != null) {
            adWorker.destroy();
        }
    }

    /**
     * The bean is stored before show(), because onStart reads it during that call.
     */
    public void show(WeatherIndexBean.RealTimeWeatherInfoBean realTimeWeatherInfoBean) {
        this.realTimeWeatherInfoBean = realTimeWeatherInfoBean;
        show();
        try {
            JSONObject object = new JSONObject();
            object.put("np_process", "实时弹窗展示");
            SensorsAnalyticsUtil.trackEvent("we_np_process", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
