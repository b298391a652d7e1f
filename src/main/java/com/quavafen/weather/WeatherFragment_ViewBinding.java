/*
 * Connects a WeatherFragment to its inflated layout. The constructor looks up each required view
 * by id, stores it in the fragment's fields, and attaches click listeners to three views that all
 * forward to the fragment's onClick. unbind reverses this by nulling every field the constructor
 * set and detaching the listeners, and it may succeed only once per binding.
 */
package com.quavafen.weather;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.internal.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quavafen.weather.widgets.WeatherScrollView;

/**
 * Holds the fragment and the three clickable views only while the binding is live; after unbind
 * all four references are null.
 */
public class WeatherFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null here to detect a second call and
   * throw.
   */
  private WeatherFragment target;

  /**
   * Kept apart from target.llLocation so the listener can still be removed after that fragment
   * field has been nulled.
   */
  private View viewLlLocation;

  /**
   * The days-forecast view has no fragment field, so this reference is the only handle used to
   * detach its click listener.
   */
  private View viewLlDaysForecast;

  /**
   * Same role as viewLlDaysForecast, for the select-location view.
   */
  private View viewTvSelectLocation;

  /**
   * Each required lookup fails with an exception that names the field if the id is absent from
   * source or the view has another type. A layout change that drops or retypes one of these ids
   * therefore breaks at binding time, not later on first use.
   */
  @UiThread
  public WeatherFragment_ViewBinding(final WeatherFragment target, View source) {
    this.target = target;

    // Scratch holder reused for the three clickable views, each then copied into its own field.
    View view;
    target.rvLifeIndex = Utils.findRequiredViewAsType(source, R.id.rv_life_index, "field 'rvLifeIndex'", RecyclerView.class);
    target.weatherScrollView = Utils.findRequiredViewAsType(source, R.id.weather_scroll_view, "field 'weatherScrollView'", WeatherScrollView.class);
    // Ids do not always mirror field names: R.id.temperature fills tvRealTimeTemperature,
    // R.id.refreshLayout fills smartRefreshLayout and R.id.loading fills loadingLayout, so check
    // layout ids rather than field names when renaming.
    target.tvRealTimeTemperature = Utils.findRequiredViewAsType(source, R.id.temperature, "field 'tvRealTimeTemperature'", TextView.class);
    target.tvRealTimeWeather = Utils.findRequiredViewAsType(source, R.id.tv_state_text, "field 'tvRealTimeWeather'", TextView.class);
    target.tvRealTimeWindDirection = Utils.findRequiredViewAsType(source, R.id.tv_wind_direction, "field 'tvRealTimeWindDirection'", TextView.class);
    target.tvRealTimeWindPower = Utils.findRequiredViewAsType(source, R.id.tv_wind_level, "field 'tvRealTimeWindPower'", TextView.class);
    target.tvRealTimeHumidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity_level, "field 'tvRealTimeHumidity'", TextView.class);
    target.tvRealTimeComfort = Utils.findRequiredViewAsType(source, R.id.tv_human_comfort, "field 'tvRealTimeComfort'", TextView.class);
    target.tvRealTimeAirQualityNum = Utils.findRequiredViewAsType(source, R.id.tv_air_quality_number, "field 'tvRealTimeAirQualityNum'", TextView.class);
    target.tvRealTimeAirQuality = Utils.findRequiredViewAsType(source, R.id.tv_air_quality, "field 'tvRealTimeAirQuality'", TextView.class);
    target.tvRealTimeUvIntensity = Utils.findRequiredViewAsType(source, R.id.tv_uv_intensity, "field 'tvRealTimeUvIntensity'", TextView.class);
    target.tvTodayForecastAirQuality = Utils.findRequiredViewAsType(source, R.id.tv_today_forecast_air_quality, "field 'tvTodayForecastAirQuality'", TextView.class);
    target.tvTodayForecastState = Utils.findRequiredViewAsType(source, R.id.tv_today_forecast_state, "field 'tvTodayForecastState'", TextView.class);
    target.tvTodayForecastTemperatureRange = Utils.findRequiredViewAsType(source, R.id.tv_today_temperature_range, "field 'tvTodayForecastTemperatureRange'", TextView.class);
    target.ivTodayForecastState = Utils.findRequiredViewAsType(source, R.id.iv_today_forecast_state, "field 'ivTodayForecastState'", ImageView.class);
    target.tvTomorrowForecastState = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow_forecast_state, "field 'tvTomorrowForecastState'", TextView.class);
    target.tvTomorrowForecastAirQuality = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow_forecast_air_quality, "field 'tvTomorrowForecastAirQuality'", TextView.class);
    target.ivTomorrowForecastState = Utils.findRequiredViewAsType(source, R.id.iv_tomorrow_forecast_state, "field 'ivTomorrowForecastState'", ImageView.class);
    target.tvTomorrowForecastTemperatureRange = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow_temperature_range, "field 'tvTomorrowForecastTemperatureRange'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // Looked up untyped first because this one view both fills a field and gets a listener; the
    // description names both uses so a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.ll_location, "field 'llLocation' and method 'onClick'");
    // castView checks that the view is a LinearLayout before it is assigned.
    target.llLocation = Utils.castView(view, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    viewLlLocation = view;
    // The debouncing listener drops clicks that arrive in quick succession and passes the clicked
    // view on, so the fragment's single onClick receives which of the three views was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", FrameLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvTipSelect = Utils.findRequiredViewAsType(source, R.id.tv_tip_select, "field 'tvTipSelect'", TextView.class);
    target.ivAirQuality = Utils.findRequiredViewAsType(source, R.id.iv_air_quality, "field 'ivAirQuality'", ImageView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.ivTitleWeather = Utils.findRequiredViewAsType(source, R.id.iv_title_weather, "field 'ivTitleWeather'", ImageView.class);
    target.tvTitleTemperature = Utils.findRequiredViewAsType(source, R.id.tv_title_temperature, "field 'tvTitleTemperature'", TextView.class);
    target.llHide = Utils.findRequiredViewAsType(source, R.id.ll_hide, "field 'llHide'", LinearLayout.class);
    target.llNoSupportDistrictLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_support_district, "field 'llNoSupportDistrictLayout'", LinearLayout.class);
    target.rvHour = Utils.findRequiredViewAsType(source, R.id.rv_hour, "field 'rvHour'", RecyclerView.class);
    // A click target only: the fragment keeps no field for it, so the view is held solely in
    // viewLlDaysForecast.
    view = Utils.findRequiredView(source, R.id.ll_days_forecast, "method 'onClick'");
    viewLlDaysForecast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern for the select-location view; all three listeners call the same target method.
    view = Utils.findRequiredView(source, R.id.tv_select_location, "method 'onClick'");
    viewTvSelectLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Copies target into a local before nulling the field, so the clearing below still works while
   * any repeat call sees null and throws. CallSuper requires an overriding subclass to call this.
   */
  @Override
  @CallSuper
  public void unbind() {
    WeatherFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor assigned, so the fragment drops its view
    // references; any of these fields read after this point is null.
    target.rvLifeIndex = null;
    target.weatherScrollView = null;
    target.tvRealTimeTemperature = null;
    target.tvRealTimeWeather = null;
    target.tvRealTimeWindDirection = null;
    target.tvRealTimeWindPower = null;
    target.tvRealTimeHumidity = null;
    target.tvRealTimeComfort = null;
    target.tvRealTimeAirQualityNum = null;
    target.tvRealTimeAirQuality = null;
    target.tvRealTimeUvIntensity = null;
    target.tvTodayForecastAirQuality = null;
    target.tvTodayForecastState = null;
    target.tvTodayForecastTemperatureRange = null;
    target.ivTodayForecastState = null;
    target.tvTomorrowForecastState = null;
    target.tvTomorrowForecastAirQuality = null;
    target.ivTomorrowForecastState = null;
    target.tvTomorrowForecastTemperatureRange = null;
    target.smartRefreshLayout = null;
    target.llLocation = null;
    target.tvLocation = null;
    target.loadingLayout = null;
    target.tvTips = null;
    target.tvTipSelect = null;
    target.ivAirQuality = null;
    target.ivState = null;
    target.ivTitleWeather = null;
    target.tvTitleTemperature = null;
    target.llHide = null;
    target.llNoSupportDistrictLayout = null;
    target.rvHour = null;

    // Listeners are removed because each anonymous listener captures target and would otherwise
    // keep the fragment reachable from the views.
    viewLlLocation.setOnClickListener(null);
    viewLlLocation = null;
    viewLlDaysForecast.setOnClickListener(null);
    viewLlDaysForecast = null;
    viewTvSelectLocation.setOnClickListener(null);
    viewTvSelectLocation = null;
  }
}
