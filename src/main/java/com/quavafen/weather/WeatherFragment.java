/*
 * Shows the weather for one address, which comes either from the saved manual choice or from
 * sticky EventBus LocationData events, and triggers a presenter load whenever that address
 * changes. Results come back through loadDataSuccess or loadDataFail, which fill the real-time,
 * two-day, hourly and life-index views and push text and an icon into the notification
 * RemoteViews. Two dialogs are chained through shared flags: the location tip must be dismissed or
 * settled before the whole-hour weather dialog may open. Any attempt that cannot run yet sets
 * waitToShow, and the next DialogPriorityEvent delivered to handleLocationTip retries it. EventBus
 * registration spans firstInit to onDestroyView.
 */
package com.quavafen.weather;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import org.greenrobot.eventbus.EventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.luckyremove.base.thread.ThreadUtils;
import com.quavafen.luckyremove.business.fragment.BaseSimpleFragment;
import com.quavafen.luckyremove.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.quavafen.weather.business.event.DialogPriorityEvent;
import com.quavafen.weather.business.location.LocateFailedEvent;
import com.quavafen.weather.business.location.LocateHelper;
import com.quavafen.weather.business.location.LocationData;
import com.quavafen.weather.business.utils.EasyPermissionUtils;
import com.quavafen.weather.business.weather.WeatherIndexBean;
import com.quavafen.weather.dialog.LocationTipsDialog;
import com.quavafen.weather.dialog.WholeHourTipsDialog;
import com.quavafen.weather.model.LocationDataManager;
import com.quavafen.weather.widgets.WeatherScrollView;
import com.obraren.sceneadsdk.util.graphics.PxUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFragment extends BaseSimpleFragment<WeatherPresenter> implements IWeatherView {

    @BindView(R2.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R2.id.weather_scroll_view)
    WeatherScrollView weatherScrollView;
    @BindView(R2.id.iv_state)
    ImageView ivState;
    @BindView(R2.id.iv_air_quality)
    ImageView ivAirQuality;
    @BindView(R2.id.tv_location)
    TextView tvLocation;
    @BindView(R2.id.tv_real_time_wind_direction)
    TextView tvRealTimeWindDirection;
    @BindView(R2.id.tv_real_time_wind_power)
    TextView tvRealTimeWindPower;
    @BindView(R2.id.tv_real_time_uv_intensity)
    TextView tvRealTimeUvIntensity;
    @BindView(R2.id.iv_today_forecast_state)
    ImageView ivTodayForecastState;
    @BindView(R2.id.iv_tomorrow_forecast_state)
    ImageView ivTomorrowForecastState;
    @BindView(R2.id.tv_today_forecast_air_quality)
    TextView tvTodayForecastAirQuality;
    @BindView(R2.id.tv_today_forecast_state)
    TextView tvTodayForecastState;
    @BindView(R2.id.tv_today_forecast_temperature_range)
    TextView tvTodayForecastTemperatureRange;
    @BindView(R2.id.tv_tomorrow_forecast_air_quality)
    TextView tvTomorrowForecastAirQuality;
    @BindView(R2.id.tv_tomorrow_forecast_state)
    TextView tvTomorrowForecastState;
    @BindView(R2.id.tv_tomorrow_forecast_temperature_range)
    TextView tvTomorrowForecastTemperatureRange;
    @BindView(R2.id.rv_life_index)
    RecyclerView rvLifeIndex;
    @BindView(R2.id.rv_hour)
    RecyclerView rvHour;
    @BindView(R2.id.tv_real_time_temperature)
    TextView tvRealTimeTemperature;
    @BindView(R2.id.tv_real_time_comfort)
    TextView tvRealTimeComfort;
    @BindView(R2.id.tv_real_time_air_quality)
    TextView tvRealTimeAirQuality;
    @BindView(R2.id.tv_real_time_air_quality_num)
    TextView tvRealTimeAirQualityNum;
    @BindView(R2.id.tv_real_time_weather)
    TextView tvRealTimeWeather;
    @BindView(R2.id.tv_real_time_humidity)
    TextView tvRealTimeHumidity;
    @BindView(R2.id.ll_no_support_district_layout)
    LinearLayout llNoSupportDistrictLayout;
    @BindView(R2.id.iv_title_weather)
    ImageView ivTitleWeather;
    @BindView(R2.id.tv_title_temperature)
    TextView tvTitleTemperature;
    @BindView(R2.id.ll_location)
    LinearLayout llLocation;
    @BindView(R2.id.tv_tip_select)
    TextView tvTipSelect;
    @BindView(R2.id.ll_hide)
    LinearLayout llHide;
    @BindView(R2.id.tv_tips)
    TextView tvTips;
    @BindView(R2.id.loading_layout)
    FrameLayout loadingLayout;

    private int themeColor = 0x63c3;

    private LifeIndexAdapter lifeIndexAdapter;
    private HourTrendAdapter hourTrendAdapter;

    /**
     * Set from setUserVisibleHint; loadDataFail and wholeHourTips read it so that toasts and the
     * hourly dialog appear only while the page is shown.
     */
    private boolean isVisibleToUser;

    /**
     * Last successful response. It is assigned only after loadDataSuccess passes its completeness
     * check, so a failed or empty load leaves the earlier data in place for wholeHourTips.
     */
    private WeatherIndexBean weatherIndexBean;
    /**
     * The address currently shown. Null until a manual address is restored in firstInit or a
     * LocationData event arrives, and refreshData needs it to be non-null.
     */
    private LocationData locationData;

    /**
     * Becomes true once the location tip is dismissed or found unnecessary. wholeHourTips shows
     * nothing while it is false.
     */
    private boolean isLocationTipsDialogFinished = false;

    /**
     * Kept so that a second request while the tip is already showing returns instead of stacking a
     * new dialog.
     */
    private LocationTipsDialog tipsDialog;

    /**
     * Pending-dialog flag. It is set whenever a location tip or whole-hour dialog could not be
     * shown yet, and cleared only after the whole-hour dialog actually opens.
     */
    private boolean waitToShow = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used so the location helper singleton does not hold on to
        // this fragment's activity.
        Context ctx = getContext().getApplicationContext();
        boolean noCoarsePermission = EasyPermissionUtils.checkNoPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean noFinePermission = EasyPermissionUtils.checkNoPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION);
        // Both coarse and fine location must be granted. Missing either one triggers the request,
        // and the answer is handled in onRequestPermissionsResult.
        if (noCoarsePermission || noFinePermission) {
            EasyPermissionUtils.requestLocationPermission(getActivity());
        } else {
            LocateHelper.getInstance(ctx).startLocation();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_weather;
    }

    /**
     * The event is sticky, so the last posted LocationData is delivered as soon as firstInit
     * registers, even if it was posted before this fragment existed.
     */
    @Subscribe(sticky = true)
    public void onLocationChange(LocationData locationData) {
        // 当前为手动选择模式时，忽略非手动选择的地址
        if (locationData.getMode() != 2 &&
                LocationDataManager.getInstance(getContext()).getLocationMode() == 2) {
            return;
        }

        // Addresses are compared by their toString text, so an event equal to the manual data
        // already restored in firstInit does not start a second refresh. Only a new address
        // replaces the field and triggers autoRefresh, which runs the listener set in firstInit.
        if (this.locationData == null || !TextUtils.equals(this.locationData.toString(), locationData.toString())) {
            this.locationData = locationData;
            smartRefreshLayout.autoRefresh();
        }
    }


    /**
     * 显示定位提示弹窗
     */
    private void showLocationConfirmDialog(boolean locateSuccess, LocationData locationData) {
        // The dialog is shown on first launch, or when location failed outside manual mode.
        // Otherwise the flag is settled now and a pending whole-hour tip is retried, or the
        // attempt is deferred through waitToShow until handleLocationTip runs.
        if (!isLocationTipsDialogFinished && mPresenter != null
                && (mPresenter.isFirstLaunch() || (!locateSuccess && LocationDataManager.getInstance(getActivity()).getLocationMode() != 2))) {
            // Only one tip dialog is shown at a time; a repeated request while it is open is
            // dropped.
            if (tipsDialog != null && tipsDialog.isShowing()) {
                return;
            }

            tipsDialog = new LocationTipsDialog(getActivity());
            // The flag and the whole-hour follow-up are handled in the dismiss listener, so the
            // hourly dialog never overlaps the tip.
            tipsDialog.show(locateSuccess, locationData);

            tipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isLocationTipsDialogFinished = true;
                    if (weatherIndexBean != null) {
                        wholeHourTips();
                    }
                }
            });
            // Clearing first-launch here means later calls reach the dialog branch only when
            // location failed outside manual mode.
            mPresenter.setFirstLaunch(false);
        } else if (mPresenter.isFirstLaunch() == false) {
            isLocationTipsDialogFinished = true;
            wholeHourTips();
        } else {
            waitToShow = true;
        }
    }

    /**
     * Sticky, so a failure posted before registration, such as a denied permission, still marks a
     * tip as pending once the fragment registers.
     */
    @Subscribe(sticky = true)
    public void onLocateFailEvent(LocateFailedEvent e) {
        // Only the flag is set here; the tip itself waits for the next DialogPriorityEvent so it
        // is shown in turn with other prioritised dialogs.
        waitToShow = true;
    }

    /**
     * Priority 4 orders this handler against other subscribers of the same event. The sticky flag
     * lets a DialogPriorityEvent posted before registration still trigger the check.
     */
    @Subscribe(priority = 4, sticky = true)
    public void handleLocationTip(DialogPriorityEvent e) {
        if (waitToShow) {
            if (mPresenter != null &&
                    (mPresenter.isFirstLaunch() || LocationDataManager.getInstance(getActivity()).getLocationMode() != 2)) {
                // Whether an address is already known decides if the tip reports success. For
                // example, with no LocationData yet it opens in the failed state.
                showLocationConfirmDialog(locationData != null, locationData);
            } else {
                // a manual address after the first launch has no location tip to wait for
                isLocationTipsDialogFinished = true;
                wholeHourTips();
            }
        }
    }

    private void refreshData() {
        // Hides the "no address" overlay that delayShowError may have shown, since an address now
        // exists.
        loadingLayout.setVisibility(View.GONE);
        if (mPresenter !=null){
            // The presenter answers through loadDataSuccess or loadDataFail; mode is passed along
            // with province, city and district.
            mPresenter.loadData(locationData.getProvince(),locationData.getCity(),locationData.getDistrict(),locationData.getMode());
            mPresenter.reportWeatherUserInfo(locationData);
        }
        // City and district are joined with no separator. If both are empty, the next check
        // replaces the text with the province; for example, province "A" with empty city and
        // district shows "A".
        tvLocation.setText(locationData.getCity() + locationData.getDistrict());
        if (TextUtils.isEmpty(locationData.getCity()) && TextUtils.isEmpty(locationData.getDistrict())) {
            tvLocation.setText(locationData.getProvince());
        }
    }

    @Override
    public void firstInit() {
        lifeIndexAdapter = new LifeIndexAdapter();
        // Four columns; the item decoration is given the same span count so its spacing matches
        // the grid.
        rvLifeIndex.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        rvLifeIndex.addItemDecoration(new LifeIndexItemDecoration(4));
        rvLifeIndex.setAdapter(lifeIndexAdapter);


        hourTrendAdapter = new HourTrendAdapter();
        rvHour.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvHour.setAdapter(hourTrendAdapter);

        initScrollViewListener();


        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Without an address the refresh ends in the failed state at once, and a toast
                // asks the user to add an address.
                if (locationData != null) {
                    refreshData();
                } else {
                    refreshLayout.finishRefresh(false);
                    Toast.makeText(getContext(), "请添加地址", Toast.LENGTH_SHORT).show();
                }

                // The pull-to-refresh analytics event is sent whether or not a load actually
                // started.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("wether_view_state","下拉刷新");
                    SensorsAnalyticsUtil.trackEvent("wether_view",jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        //上次使用的是手动选择
        if (LocationDataManager.getInstance(getContext()).getLocationMode()== 2){
           // With manual mode saved, the stored address is loaded before EventBus registration.
           // Later sticky LocationData that is not manual is then ignored by onLocationChange, and
           // identical data does not refresh twice.
           locationData=LocationDataManager.getInstance(getContext()).getManualData();
           if (locationData!=null){
               refreshData();
           }
        }

        // Registering delivers any sticky LocationData, LocateFailedEvent and DialogPriorityEvent
        // right away, so the manual restore above must come first.
        EventBus.getDefault().register(this);

        // Scheduled after registration, so sticky events delivered during register can supply an
        // address before the delayed check runs.
        delayShowError();


        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wether_view_state","展示");
            SensorsAnalyticsUtil.trackEvent("wether_view",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 两秒后仍没有地址数据时，显示选择地址的提示
     */
    private void delayShowError() {
        // ThreadUtils posts the block to the UI thread after 2000 ms, so it may touch views
        // directly.
        ThreadUtils.runInUIThreadDelay(() -> {
            // locationData is checked when the 2000 ms delay ends, not when it is scheduled. Any
            // address that arrives in that window suppresses the prompt, and so does a view
            // destroyed in it (its bound views are null then).
            if (locationData == null && loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
                // tvTips is hidden and the select-address prompt is shown in its place; tapping
                // the prompt opens the location picker route.
                tvTips.setVisibility(View.GONE);
                tvTipSelect.setVisibility(View.VISIBLE);
                tvTipSelect.setOnClickListener(v -> {
                    ARouter.getInstance().build("/weather/selectLocationActivity").navigation();
                    // The click is reported to Sensors auto-track by hand, because this lambda is
                    // not covered by the onClick instrumentation.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }, 2000);
    }

    int height = 200;

    private void initScrollViewListener() {

        weatherScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A positive difference means the content moved down (the user scrolled toward the
                // bottom). The listener only logs the direction and position.
                if (scrollY - oldScrollY > 0) {
                    Log.d(TAG, "onScrollChange:>0 " + scrollY);
                } else {
                    Log.d(TAG, "onScrollChange:<0 " + scrollY);
                }
            }
        });
    }

    private void updateScrollViewBg(int scrollY) {
        if (scrollY > height) {
            scrollY = height;
        }
        if (scrollY <= 0) {
            scrollY = 1;
        }
        float percent = (scrollY * 1.0f / height);
        int newColor = (int) (235 * percent) * 0x1000000 + themeColor;

        int alpha = 0x00;

        if (scrollY >= height) {
            alpha = 0xff * 0x1000000;
        } else {
            alpha = (int) (255 * percent) * 0x1000000;
        }
        int searchColor = alpha + themeColor;
        weatherScrollView.setBackgroundColor(newColor);
        llLocation.setBackgroundColor(searchColor);
    }

    @Override
    protected WeatherPresenter getPresenter() {
        return new WeatherPresenter(getContext(), this);
    }

    @Override
    public void loadDataSuccess(WeatherIndexBean weatherIndexBean) {
        // The refresh header is closed before validation, so it also stops when the response is
        // rejected below.
        smartRefreshLayout.finishRefresh();

        // A response with no real-time data or no daily entries is treated as an unsupported
        // district. It returns before weatherIndexBean is replaced, so the whole-hour dialog keeps
        // using the earlier data.
        if (weatherIndexBean == null || weatherIndexBean.getRealTimeWeatherInfo() == null || weatherIndexBean.getDaysWeatherInfos() == null || weatherIndexBean.getDaysWeatherInfos().size() < 1) {
            llNoSupportDistrictLayout.setVisibility(View.VISIBLE);
            weatherScrollView.setVisibility(View.GONE);
            return;
        } else {
            llNoSupportDistrictLayout.setVisibility(View.GONE);
            weatherScrollView.setVisibility(View.VISIBLE);
        }

        this.weatherIndexBean = weatherIndexBean;

        if (weatherIndexBean != null) {
            // The notification is updated only if the handler already holds a RemoteViews;
            // otherwise this block is skipped and only the page is filled.
            RemoteViews remoteViews = RemoteViewHandler.getInstance(getContext()).getRemoteView();
            if (remoteViews != null) {
                WeatherIndexBean.RealTimeWeatherInfoBean realTimeWeatherInfo = weatherIndexBean.getRealTimeWeatherInfo();
                remoteViews.setTextViewText(R.id.tv_human_comfort, "人体舒适度 " + realTimeWeatherInfo.getCoTitle());
                remoteViews.setTextViewText(R.id.tv_weather_state, realTimeWeatherInfo.getWeather());
                remoteViews.setTextViewText(R.id.tv_temperature, realTimeWeatherInfo.getTemperature());
                // The time shown is when this response was rendered, formatted on the device
                // clock; for example, 14:05 produces "14:05" followed by the published suffix.
                remoteViews.setTextViewText(R.id.tv_time, (new SimpleDateFormat("HH:mm").format(new Date())) + "发布");
                // The icon is loaded as a Bitmap with submit, which loads off the main thread and
                // has no view target. Both callbacks push the notification, so the text above is
                // published even when the icon fails. Returning false lets Glide finish its normal
                // handling.
                Glide.with(getActivity())
                        .asBitmap()
                        .load(realTimeWeatherInfo.getIconUrl())
                        .addListener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                RemoteViewHandler.getInstance(getContext()).updateNotification();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                remoteViews.setImageViewBitmap(R.id.iv_icon, resource);
                                RemoteViewHandler.getInstance(getContext()).updateNotification();
                                return false;
                            }
                        }).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

            }
        }

        // Ad config is passed alongside the index list so the adapter can combine the two; nothing
        // is updated when the list is null.
        if (weatherIndexBean.getLifeIndexBeanList() != null) {
            lifeIndexAdapter.updateData(weatherIndexBean.getLifeIndexBeanList(), weatherIndexBean.getAdConfigList());
        }

        if (weatherIndexBean.getDaysWeatherInfos() != null && weatherIndexBean.getDaysWeatherInfos().size() > 0) {
            // Index 0 is treated as today and index 1 as tomorrow; tomorrow is filled only when a
            // second entry exists.
            WeatherIndexBean.DaysWeatherInfosBean today = weatherIndexBean.getDaysWeatherInfos().get(0);
            tvTodayForecastAirQuality.setText(today.getQuality());
            // Draws a 3×12 dp rounded bar tinted from the AQI colour string. Color.parseColor
            // throws on a null or unparseable value; the catch then skips the bar, the earlier
            // drawable stays, and the text is still set.
            try{
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(PxUtils.dip2px(8));
                drawable.setColor(Color.parseColor(today.getAqiColor()));
                drawable.setSize(PxUtils.dip2px(3), PxUtils.dip2px(12));
                tvTodayForecastAirQuality.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }catch (Exception e){
                e.printStackTrace();
            }
            tvTodayForecastState.setText(today.getWeather());
            // Shown as night~day with a Celsius sign; for example, night 12 and day 20 give
            // "12~20℃".
            tvTodayForecastTemperatureRange.setText(today.getNightAirTemperature() + "~" + today.getDayAirTemperature() + "℃");
            // RESOURCE caches the decoded, transformed image. A failed load falls back to the
            // cloudy mipmap.
            Glide.with(getContext()).load(today.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.mipmap.main_forecast_cloudy).into(ivTodayForecastState);

            if (weatherIndexBean.getDaysWeatherInfos().size() > 1) {
                WeatherIndexBean.DaysWeatherInfosBean tomorrow = weatherIndexBean.getDaysWeatherInfos().get(1);
                tvTomorrowForecastAirQuality.setText(tomorrow.getQuality());
                try{
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor(tomorrow.getAqiColor()));
                    drawable.setCornerRadius(PxUtils.dip2px(8));
                    drawable.setSize(PxUtils.dip2px(3), PxUtils.dip2px(12));
                    tvTomorrowForecastAirQuality.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                tvTomorrowForecastState.setText(tomorrow.getWeather());
                tvTomorrowForecastTemperatureRange.setText(tomorrow.getNightAirTemperature() + "~" + tomorrow.getDayAirTemperature() + "℃");
                Glide.with(getContext()).load(tomorrow.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.mipmap.main_forecast_cloudy).into(ivTomorrowForecastState);
            }
        }


        if (weatherIndexBean.getHoursWeatherInfos() != null && weatherIndexBean.getHoursWeatherInfos().size() > 0) {
            // The UV text comes from the third life-index entry (index 2), so it needs at least
            // three entries. For example, a two-entry list leaves the previous UV text unchanged.
            // This text is only set when hourly data is present.
            if (weatherIndexBean.getLifeIndexBeanList() != null && weatherIndexBean.getLifeIndexBeanList().size() > 2) {
                tvRealTimeUvIntensity.setText(weatherIndexBean.getLifeIndexBeanList().get(2).getTitle());
            }
            hourTrendAdapter.updateData(weatherIndexBean.getHoursWeatherInfos());
        }

        if (weatherIndexBean.getRealTimeWeatherInfo() != null) {
            WeatherIndexBean.RealTimeWeatherInfoBean realTimeWeatherInfo = weatherIndexBean.getRealTimeWeatherInfo();
            tvRealTimeTemperature.setText(realTimeWeatherInfo.getTemperature());
            tvRealTimeWeather.setText(realTimeWeatherInfo.getWeather());
            tvRealTimeWindDirection.setText(realTimeWeatherInfo.getWindDirection());
            tvRealTimeWindPower.setText(realTimeWeatherInfo.getWindPower());
            tvRealTimeHumidity.setText(realTimeWeatherInfo.getHumidity());
            tvRealTimeComfort.setText("人体舒适度：" + realTimeWeatherInfo.getCoTitle());
            tvRealTimeAirQualityNum.setText(realTimeWeatherInfo.getAqi());
            tvRealTimeAirQuality.setText(realTimeWeatherInfo.getQuality());

            // Unlike the forecast icons, these loads have no error placeholder, so a failure
            // leaves the image as Glide's failure handling leaves it.
            Glide.with(getContext()).load(realTimeWeatherInfo.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivState);
            Glide.with(getContext()).load(realTimeWeatherInfo.getAqiIconUrl()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivAirQuality);

        }
    }

    @Override
    public void loadDataFail(int code) {
        // Code -1 marks an unsupported district and never shows a toast. Other failures toast only
        // while the page is both flagged visible and attached and visible.
        if (isVisibleToUser && isVisible() && code != -1) {
            Toast.makeText(getContext(), "刷新失败，稍后重试", Toast.LENGTH_SHORT).show();
        }
        smartRefreshLayout.finishRefresh(false);
        // The content is hidden for every failure, but only code -1 shows the unsupported-district
        // layout.
        weatherScrollView.setVisibility(View.GONE);

        if (code == -1) {
            llNoSupportDistrictLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * 整点天气弹窗
     */
    @Override
    public void wholeHourTips() {
        // All five conditions must hold: tip finished, page visible both ways, and real-time data
        // present. If any of them fails, waitToShow is set so that the next DialogPriorityEvent
        // retries through handleLocationTip.
        if (isLocationTipsDialogFinished && isVisibleToUser && isVisible() && weatherIndexBean != null && weatherIndexBean.getRealTimeWeatherInfo() != null) {
            // The presenter is told before the dialog opens that today's first hourly tip has been
            // shown.
            mPresenter.setTodayFirstLaunch();
            new WholeHourTipsDialog(getActivity()).show(weatherIndexBean.getRealTimeWeatherInfo());
            // Cleared only here, after the dialog is shown, so a pending tip is not retried again.
            waitToShow = false;
        } else {
            waitToShow = true;
        }


    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * ButterKnife binds through the R2 ids, while the checks below compare against the matching R
     * ids at runtime.
     */
    @OnClick({R2.id.ll_days_forecast, R2.id.ll_location, R2.id.tv_select_location})
    @SensorsDataInstrumented
    public void onClick(View v) {
        JSONObject jsonObject;
        if (v.getId() == R.id.ll_days_forecast) {
            ARouter.getInstance().build("/weather/daysForecastActivity").navigation();

            try {
                jsonObject = new JSONObject();
                jsonObject.put("wether_view_state","天气预测点击");
                SensorsAnalyticsUtil.trackEvent("wether_view",jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.ll_location || v.getId() == R.id.tv_select_location) {
            // The "enter" extra marks the picker as opened by a button tap. The location row and
            // the select-location text lead to the same picker.
            ARouter.getInstance().build("/weather/selectLocationActivity").withString("enter","按钮点击").navigation();

            try {
                jsonObject = new JSONObject();
                jsonObject.put("wether_view_state","地理弹窗点击");
                SensorsAnalyticsUtil.trackEvent("wether_view",jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Reports every click here to Sensors auto-track, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }


    @Override
    public void finishRefresh() {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in firstInit. Sticky events stay posted, so they are
        // delivered again when the view is recreated and registers anew.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The callback checks each permission against coarse or fine location; other permissions
        // in the result are ignored.
        EasyPermissionUtils.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults, (permission, granted) -> {
            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (granted) {
                    LocateHelper.getInstance(getContext().getApplicationContext()).startLocation();
                } else {
                    //发送定位失败事件
                    EventBus.getDefault().postSticky(new LocateFailedEvent(0));
                }
            }
        });
    }
}
