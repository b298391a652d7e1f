/*
 * Shows one inflated item per hour in a horizontal row, holding wind direction, wind power and an
 * icon loaded from a URL, and follows the trend graph's drag offset through IScrollListener.
 * HourTrendLayout fills it from its own updateData and shifts it with scroll() each time its
 * offset changes, so the items stay aligned under the graph's points.
 */
package com.quavafen.weather.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavafen.weather.R;
import com.quavafen.weather.business.weather.WeatherIndexBean;
import com.obraren.sceneadsdk.util.graphics.PxUtils;

import java.util.List;

public class HourTrendInfoView extends LinearLayout implements IScrollListener {


    public HourTrendInfoView(Context context) {
        super(context);
        init();
    }

    public HourTrendInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HourTrendInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HourTrendInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {

    }

    /**
     * Appends one inflated item per entry, in list order, so the item index matches the graph
     * point index. The row is emptied first, so each call replaces it.
     */
    public void updateData(List<WeatherIndexBean.HoursWeatherInfosBean> dataList) {
        removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            WeatherIndexBean.HoursWeatherInfosBean weatherInfosBean = dataList.get(i);
            // Inflated with attachToRoot false, so the item gets layout params from this
            // LinearLayout but is added only by the addView call below, after its views are
            // filled.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_hour_forecast_info, HourTrendInfoView.this, false);
            TextView tvDirection = view.findViewById(R.id.tv_wind_direction);
            tvDirection.setText(weatherInfosBean.getWindDirection());
            TextView tvLevel = view.findViewById(R.id.tv_wind_level);
            tvLevel.setText(weatherInfosBean.getWindPower());
            ImageView ivIcon = view.findViewById(R.id.iv_icon);
            // The icon comes from the hour's URL, the decoded resource is cached on disk, and the
            // cloudy mipmap is shown if loading fails.
            Glide.with(getContext()).load(weatherInfosBean.getIconUrl())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.mipmap.main_forecast_cloudy)
                .into(ivIcon);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#4DD221"));
            gradientDrawable.setCornerRadius(PxUtils.dip2px(8));

            super.addView(view);
        }
    }

    @Override
    public void scroll(int scroll) {
        // The layout's offset runs from zero down to a negative bound, so it is negated here: an
        // offset of -120 becomes scrollTo(120, y), which moves the row's content 120 px left in
        // step with the graph and keeps the vertical scroll as it is.
        scrollTo(-scroll, this.getScrollY());
    }

}
