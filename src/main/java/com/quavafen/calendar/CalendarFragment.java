/*
 * Shows a month calendar together with the Gregorian and lunar details of the selected day.
 * onViewCreated binds the views, sizes the action bar, installs the calendar painter and change
 * listener, starts observing the ViewModel, and then wires the click handlers. Picking a day in
 * the calendar sends its LocalDate to the activity-scoped CalendarViewModel, whose CalendarBean
 * LiveData fills the title and the lunar text fields; the same day is kept in mDate, which both
 * detail areas pass to CalendarDetailActivity. Tapping the title opens a solar/lunar date picker
 * whose confirmed date makes the calendar jump, and the action icon jumps back to today.
 */
package com.quavafen.calendar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.Miui9Calendar;
import com.necer.enumeration.DateChangeBehavior;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.calendar.data.bean.CalendarBean;
import com.quavafen.calendar.view.CalendarPainter;
import com.quavafen.calendar.view.TimePickerBuilder;
import com.quavafen.calendar.view.TimePickerView;
import com.quavafen.calendar.viewmodel.CalendarViewModel;
import com.quavafen.calendar.viewmodel.ViewModelFactory;
import com.quavafen.luckyremove.business.fragment.BaseFragment;
import com.obraren.sceneadsdk.core.AdWorkerParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

/**
 * 万年历
 */
@Route(path = "/calendar/CalendarFragment")
public class CalendarFragment extends BaseFragment {
    /**
     * Obtained with the activity as scope, so it is shared with anything else using the same
     * activity and survives recreation of this fragment's view.
     */
    private CalendarViewModel calendarViewModel;
    private Miui9Calendar calendarLayout;
    private ConstraintLayout mActionBar;
    private ConstraintLayout layout_lundar;
    private TextView mTvBarTitle;
    private ImageView ivAction;
    private View mRootView;
    private TextView tv_lunardate, text_weeekofyear, text_weeek_day, textNongliYear, textNongliMonth, textNongliDay;
    private LinearLayout ll_yiji;
    /**
     * Today's date as "yyyy-MM-dd", compared with each selected day to decide whether the
     * back-to-today icon is visible.
     */
    private String mCurrentDate;
    private FrameLayout mFlAd00Container;
    private FrameLayout mFlAd01Container;
    private FrameLayout mFlAd02Container;
    private FrameLayout mFlAd03Container;
    /**
     * Last selected day, written by the calendar listener and by the picker, and sent as the
     * "mDate" extra when a detail area is tapped.
     */
    private Date mDate;
    /**
     * Year, month and day are copied from each calendar change callback.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private Boolean isLundar;
    /**
     * Held in a field so the buttons of the custom picker layout can switch its lunar mode, return
     * its data and dismiss it.
     */
    private TimePickerView timePickerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.calendar_fragment, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initListener, since the listeners are set on views that
        // initView looks up.
        initView();
        initListener();
        initData();
    }

    protected void initData() {

    }

    protected void initView() {
        mActionBar = mRootView.findViewById(R.id.actionbar);
        mTvBarTitle = mRootView.findViewById(R.id.tv_bar_title);
        ivAction = mRootView.findViewById(R.id.iv_action);
        // Stays hidden until a calendar change selects a day other than mCurrentDate.
        ivAction.setVisibility(View.GONE);
        calendarLayout = mRootView.findViewById(R.id.calendarLayout);
        layout_lundar = mRootView.findViewById(R.id.layout_lundar);
        // Throws a NullPointerException if the fragment is not attached to an activity, because
        // the ViewModel needs an activity scope.
        calendarViewModel = obtainViewModel(Objects.requireNonNull(getActivity()));
        calendarViewModel.setContainer(getActivity());
        tv_lunardate = mRootView.findViewById(R.id.tv_lunardate);
        text_weeekofyear = mRootView.findViewById(R.id.text_weeekofyear);
        text_weeek_day = mRootView.findViewById(R.id.text_weeek_day);
        textNongliYear = mRootView.findViewById(R.id.text_nongli_year);
        textNongliMonth = mRootView.findViewById(R.id.text_nongli_month);
        textNongliDay = mRootView.findViewById(R.id.text_nongli_day);
        ll_yiji = mRootView.findViewById(R.id.ll_yiji);
        mFlAd00Container = mRootView.findViewById(R.id.fl_ad00_container);
        mFlAd01Container = mRootView.findViewById(R.id.fl_ad01_container);
        mFlAd02Container = mRootView.findViewById(R.id.fl_ad02_container);
        mFlAd03Container = mRootView.findViewById(R.id.fl_ad03_container);
        // These three calls use the fields found above, so they must come after the lookups.
        initActionBar();
        initCalendarView();
        initObsever();
    }

    /**
     * 初始化APP自定义工具栏
     */
    private void initActionBar() {
        addStatusBarHeight();
        Date date = new Date(System.currentTimeMillis());
        mCurrentDate = getTime(date);
        mDate = date;
        mTvBarTitle.setText(getTime4Title(date));
        mTvBarTitle.setTextColor(Color.WHITE);
        mActionBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.calendar_theme_color));
        setTextRightDrawable();
    }

    /**
     * Makes the bar taller by the status bar height and pads its top by the same amount, so its
     * content sits below the status bar: a 48 px bar with a 24 px status bar becomes 72 px with 24
     * px of top padding. This needs a fixed height in the layout; with wrap_content (-2) the sum
     * would be 22 px.
     */
    public void addStatusBarHeight() {
        int statusHeight = BarUtils.getStatusBarHeight();
        ViewGroup.LayoutParams params = mActionBar.getLayoutParams();
        params.height = params.height + statusHeight;
        mActionBar.setPadding(0, statusHeight, 0, 0);
        mActionBar.setLayoutParams(params);
    }
    private void initDate() {
        Date date = new Date(System.currentTimeMillis());
        // mCurrentDate is refreshed first so the change listener compares selections with the
        // current day, even after midnight has passed.
        mCurrentDate = getTime(date);
        jumpDate(getTime(date));
    }
    /**
     * 初始化日历
     */
    private void initCalendarView() {
        // The painter draws the contents of each day cell.
        CalendarPainter calendarPainter = new CalendarPainter(getActivity());
        calendarLayout.setCalendarPainter(calendarPainter);//设置日历内容画笔
        calendarLayout.setOnCalendarChangedListener(new com.necer.listener.OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior) {
                    // Sending the day to the ViewModel makes its LiveData emit a CalendarBean,
                    // which the observer passes to uiCalendarChange.
                    calendarViewModel.setCalendarBeanLiveData(localDate);
                    com.necer.utils.CalendarUtil.getCalendarDate(localDate);
                    mDate = localDate.toDate();
                    mYear = year;
                    mMonth = month;
                    mDay = localDate.getDayOfMonth();
                    // Comparing formatted "yyyy-MM-dd" strings ignores the time of day, so two
                    // instants on the same day count as equal and the icon stays hidden.
                    if (!getTime(mDate).equals(mCurrentDate)) {
                        ivAction.setVisibility(View.VISIBLE);
                    } else {
                        ivAction.setVisibility(View.GONE);
                    }
                }
        });
    }
    private void initObsever() {
        // Observing with the view's lifecycle as owner removes the observer once the view is
        // destroyed, so a recreated view adds only its own.
        calendarViewModel.getCalendarBeanLiveData().observe(getViewLifecycleOwner(), new Observer<CalendarBean>() {
            @Override
            public void onChanged(CalendarBean calendarBean) {
                uiCalendarChange(calendarBean);
            }
        });
    }

    private void uiCalendarChange(CalendarBean calendarBean) {
        // Replaces the "yyyy年MM月" title set in initActionBar with the year and month from the
        // bean.
        mTvBarTitle.setText(calendarBean.getYear() + "年" + calendarBean.getMonth() + "月");
        tv_lunardate.setText(calendarBean.getLunarDatePrefix() + calendarBean.getLunarDateSuffix());
        text_weeekofyear.setText("第" + calendarBean.getWeekOfYear() + "周");
        text_weeek_day.setText(calendarBean.getWeekDay());
        textNongliYear.setText(calendarBean.getLunarYear());
        textNongliMonth.setText(calendarBean.getLunarMonth());
        textNongliDay.setText(calendarBean.getLunarDay());
    }
    /**
     * 设置日期右侧drawable(箭头)
     */
    private void setTextRightDrawable() {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_downopen);
        // setCompoundDrawables draws a drawable at its bounds, and those bounds start empty, so
        // without this line the arrow would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvBarTitle.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * The Disposables returned by subscribe below are not stored, which is why the CheckResult
     * lint warning is suppressed.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        mTvBarTitle.setOnClickListener(v -> {
            initLunarPicker();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // throttleFirst passes the first click and drops any more clicks for two seconds, so a
        // double tap opens the detail screen once. throttleFirst delivers on a computation thread,
        // so observeOn brings the handler back to the main thread before startActivity.
        RxView.clicks(ll_yiji)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    Intent intent = new Intent(getActivity(), CalendarDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Date is Serializable, and it is stored under the key "mDate".
                    bundle.putSerializable("mDate", mDate);
                    intent.putExtras(bundle);
                    startActivity(intent);
                });

        ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                initDate();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Has the same throttling and detail-screen launch as the ll_yiji handler above.
        RxView.clicks(layout_lundar)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    Intent intent = new Intent(getActivity(), CalendarDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mDate", mDate);
                    intent.putExtras(bundle);
                    startActivity(intent);
                });
    }

    /**
     * 选择日期弹出框
     */
    public void initLunarPicker() {
        //获取当前时间
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarStart = Calendar.getInstance();
        // set() changes only the date fields, so the start keeps the current time of day; the
        // picker range ends on the first of December 2099.
        calendarStart.set(1901, Calendar.JANUARY, 1);
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.set(2099, Calendar.DECEMBER, 1);
        // onTimeSelect runs when the confirm button calls returnData, and it turns the picked date
        // into the "yyyy-MM-dd" string that jumpDate expects.
        timePickerView = new TimePickerBuilder(getActivity(), new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mDate = date;
                jumpDate(getTime(date));
            }
        })
                .setDate(calendarNow)
                .setRangeDate(calendarStart, calendarEnd)
                .setLayoutRes(R.layout.layout_timepick, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tv_solor = v.findViewById(R.id.tv_solor);
                        TextView tv_lunar = v.findViewById(R.id.tv_lunar);
                        TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                        TextView tv_confirm = v.findViewById(R.id.tv_confirm);

                        // Each toggle restyles both buttons so only one looks selected, then
                        // switches the picker's wheels between solar and lunar.
                        tv_solor.setOnClickListener(v1 -> {
                            isLundar = false;
                            tv_solor.setBackgroundResource(R.drawable.corner_100_left_half_solid_theme_color);
                            tv_lunar.setBackgroundResource(R.drawable.corner_100_right_half_stoke_theme_color);
                            tv_solor.setTextColor(Color.parseColor("#fff2f2f2"));
                            tv_lunar.setTextColor(ContextCompat.getColor(getContext(), R.color.calendar_theme_color));
                            timePickerView.setLunarCalendar(false);
                        });

                        tv_lunar.setOnClickListener(v1 -> {
                            isLundar = true;
                            tv_solor.setBackgroundResource(R.drawable.corner_100_left_half_stroke_theme_color);
                            tv_lunar.setBackgroundResource(R.drawable.corner_100_right_half_solid_theme_color);
                            tv_solor.setTextColor(ContextCompat.getColor(getContext(), R.color.calendar_theme_color));
                            tv_lunar.setTextColor(Color.parseColor("#fff2f2f2"));
                            timePickerView.setLunarCalendar(true);
                        });
                        tv_cancel.setOnClickListener(v1 -> {timePickerView.dismiss();SensorsDataAutoTrackHelper.trackViewOnClick(v1);} );
                        // returnData must come before dismiss so that the chosen date reaches
                        // onTimeSelect.
                        tv_confirm.setOnClickListener(v1 -> {timePickerView.returnData(); timePickerView.dismiss();SensorsDataAutoTrackHelper.trackViewOnClick(v1);});
                    }
                }).setDecorView(getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .setLineSpacingMultiplier(1.8f)
                .setBgColor(Color.parseColor("#F7F7F7"))
                .setOutSideCancelable(true)
                .setContentTextSize(20)
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCenterLabel(false)
                .build();
        timePickerView.show();
    }

    /**
     * Builds the ViewModel through the shared ViewModelFactory with the Application; later calls
     * with the same activity return the same instance.
     */
    public CalendarViewModel obtainViewModel(FragmentActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
        return ViewModelProviders.of(activity, factory).get(CalendarViewModel.class);
    }

    /**
     * 获取时间字符串
     */
    private String getTime(Date date) {
        // A new formatter is built on each call, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 获取时间字符串
     */
    private String getTime4Title(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }

    /**
     * 跳转到对应日期
     */
    private void jumpDate(String date) {
        // Passes the "yyyy-MM-dd" string produced by getTime.
        calendarLayout.jumpDate(date);
    }

    private void initAd() {

    }

    /**
     * 加载广告
     *
     * @param container 广告容器
     * @param adCode    广告位
     */
    private void loadAd(final ViewGroup container,  String adCode) {
        // Returns without loading anything when there is no container or when the ad code is null
        // or empty.
        if (container == null || TextUtils.isEmpty(adCode)) {
            return;
        }

        AdWorkerParams config = new AdWorkerParams();
        // 设置广告容器
        config.setBannerContainer(container);

        final com.obraren.sceneadsdk.core.AdWorker adLoader = new com.obraren.sceneadsdk.core.AdWorker(getActivity(), adCode, config);

        adLoader.setAdListener(new com.obraren.sceneadsdk.ad.listener.SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                // 调用广告渲染接口
                if (container == mFlAd03Container) {
                    mFlAd03Container.removeAllViews();
                }
                adLoader.show();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdFailed(String errorMsg) {

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdShowFailed() {

            }


            @Override
            public void onVideoFinish() {
                super.onVideoFinish();
            }
        });
        // load starts the request, and onAdLoaded then shows the ad in the banner container.
        adLoader.load();
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void firstInit() {

    }
}
