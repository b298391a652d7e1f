/*
 * Shows one day's almanac details and lets the user change that day with arrow buttons, a
 * back-to-today icon, or a date picker opened from the title. mDate is the shared state. Every
 * change ends in calendarDetailViewModel.fetchLundarInfo(mDate), and the LiveData observer set up
 * in initObsever passes each result to updateUI. updateUI fills the text views, the horizontal
 * RecyclerView adapter and the title from that same mDate. initView must run first because it
 * creates the adapter and the ViewModel and sets mCurrentDate, which updateUI compares against.
 */
package com.quavafen.calendar;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.BarUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.calendar.view.TimePickerBuilder;
import com.quavafen.calendar.view.TimePickerView;
import com.quavafen.calendar.viewmodel.CalendarDetailViewModel;
import com.quavafen.calendar.viewmodel.LunarInfo;
import com.quavafen.calendar.viewmodel.ViewModelFactory;
import com.quavafen.luckyremove.business.activity.BaseActivity;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.LocalDate;

@Route(path = "/calendar/CalendarDetailActivity")
public class CalendarDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R2.id.back_button)
    ImageView backButton;
    @BindView(R2.id.iv_arrow_left)
    ImageView ivArrowLeft;
    @BindView(R2.id.iv_arrow_right)
    ImageView ivArrowRight;
    @BindView(R2.id.action_bar_title)
    TextView mTvBarTitle;
    @BindView(R2.id.id_action_bar)
    ConstraintLayout mActionBar;
    @BindView(R2.id.iv_action)
    ImageView ivAction;
    @BindView(R2.id.tv_date)
    TextView tvDate;
    @BindView(R2.id.tv_lunar_ymd)
    TextView tvLunarYmd;
    @BindView(R2.id.tv_wuxing)
    TextView tvWuxing;
    @BindView(R2.id.tv_chongsha)
    TextView tvChongsha;
    @BindView(R2.id.tv_tianshen)
    TextView tvTianshen;
    @BindView(R2.id.tv_zhixing)
    TextView tvZhixing;
    @BindView(R2.id.tv_jishen)
    TextView tvJishen;
    @BindView(R2.id.tv_xiongshen)
    TextView tvXiongshen;
    @BindView(R2.id.tv_taishen)
    TextView tvTaishen;
    @BindView(R2.id.tv_ershibaxingxiu)
    TextView tvErshibaxingxiu;
    @BindView(R2.id.tv_baiji)
    TextView tvBaiji;
    @BindView(R2.id.tv_dayji)
    TextView tvDayji;
    @BindView(R2.id.tv_yi)
    TextView tvYi;
    @BindView(R2.id.rv_shichen)
    RecyclerView rvShichen;
    @BindView(R2.id.id_ad_0_5_container)
    FrameLayout mFlAd05Container;
    @BindView(R2.id.id_ad_layout)
    LinearLayout mLlAdLayout;
    /**
     * Filled from Intent extras by the ARouter injector, which falls back to the field's current
     * value when an extra is absent.
     */
    @Autowired
    int mYear;
    @Autowired
    int mMonth;
    @Autowired
    int mDay;

    /**
     * The day currently shown. The arrows, the today icon and the picker all replace it and then
     * refetch.
     */
    @Autowired
    Date mDate;

    private CalendarDetailViewModel calendarDetailViewModel;

    private TimePickerView timePickerView;

    private TimeLuckAdapter timeLuckAdapter;

    /**
     * Milliseconds in 24 hours: 1000 × 60 × 60 × 24 = 86,400,000. This fits in int before it is
     * widened to long.
     */
    private final long ONEDAY = 1000 * 60 * 60 * 24;

    /**
     * Today's day as a yyyy-MM-dd string, compared against the shown day in updateUI.
     */
    private String mCurrentDate;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_calendar_detail;
    }

    @Override
    public void initView() {
        //初始化标题
        initActionBar();

        //初始化timeluckadapter
        timeLuckAdapter = new TimeLuckAdapter();
        // The layout is horizontal, so the adapter's items scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvShichen.setLayoutManager(layoutManager);
        rvShichen.setAdapter(timeLuckAdapter);

        // Runs after the adapter exists, because the first fetch can reach updateUI, which calls
        // timeLuckAdapter.setData.
        initData();
    }


    private void initData() {
        calendarDetailViewModel = obtainViewModel(this);

        // Reads the mDate extra straight from the launching Intent, so the starting day comes from
        // whoever opened this screen.
        mDate = (Date)getIntent().getSerializableExtra("mDate");

        // Set once here and refreshed only by jumpTodayDate, so otherwise it stays the day the
        // screen was opened.
        mCurrentDate = getTime(new Date(System.currentTimeMillis()));


        // Kept last because it both registers the observer and starts the first fetch for mDate.
        initObsever();
    }


    /**
     * 跳转到今天
     */
    private void jumpTodayDate() {
        Date todayDate = new Date(System.currentTimeMillis());
        // mDate and mCurrentDate are set from the same instant, so after the fetch updateUI hides
        // the today icon.
        mCurrentDate = getTime(todayDate);
        mDate = todayDate;
        calendarDetailViewModel.fetchLundarInfo(mDate);
    }


    private void initActionBar() {
        //计算状态栏高度加入
        addStatusBarHeight();

        //添加标题
        mTvBarTitle.setText(getTime4Title(mDate));
        mTvBarTitle.setTextColor(Color.WHITE);

        //设置返回
        backButton.setVisibility(View.VISIBLE);

        //设置颜色
        mActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.calendar_theme_color));

        //设置标题点击事件
        mTvBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                initLunarPicker();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //设置标题的可下拉
        setTextRightDrawable();
    }

    /*
     * 加入状态栏高度
     * */
    public void addStatusBarHeight() {
        // Example: a 48 px bar with a 24 px status bar becomes 72 px tall with 24 px of top
        // padding, so the bar's content still sits in 48 px below the status bar.
        int statusHeight = BarUtils.getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = mActionBar.getLayoutParams();
        layoutParams.height = layoutParams.height + statusHeight;
        mActionBar.setPadding(0, statusHeight, 0, 0);
        mActionBar.setLayoutParams(layoutParams);
    }

    /*
     * 设置Title后面的下标
     * */
    private void setTextRightDrawable() {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_downopen);
        // setCompoundDrawables draws nothing without explicit bounds, unlike its
        // WithIntrinsicBounds variant. Here the bounds are sized to the drawable's minimum width
        // and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvBarTitle.setCompoundDrawables(null, null, drawable, null);
    }

    private void initObsever() {
        // The raw Observer delivers an Object, so onChanged casts it. A null value is skipped
        // instead of clearing the views.
        calendarDetailViewModel.getLundarInfoLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleLunarInfo((LunarInfo) o);
            }


            public void handleLunarInfo(LunarInfo lunarInfo) {
                if (lunarInfo != null) {
                    //拿到订阅者对象刷新UI
                    updateUI(lunarInfo);
                }
            }
        });
        // Initial load for the starting day. Its result reaches updateUI through the observer
        // above.
        calendarDetailViewModel.fetchLundarInfo(mDate);
    }

    /*
     * 跟新UI
     * */
    private void updateUI(LunarInfo lunarInfo) {
        // Compares day strings rather than timestamps, so any time of day on today's date hides
        // the today icon.
        if (!getTime(mDate).equals(mCurrentDate)) {
            ivAction.setVisibility(View.VISIBLE);
        } else {
            ivAction.setVisibility(View.GONE);
        }
        timeLuckAdapter.setData(lunarInfo.getTimeLuckList());
        tvWuxing.setText(lunarInfo.getWuxing());
        tvChongsha.setText(lunarInfo.getChongsha());
        tvTianshen.setText(lunarInfo.getTianshen());
        tvZhixing.setText(lunarInfo.getZhixing());
        tvJishen.setText(lunarInfo.getJishen());
        tvXiongshen.setText(lunarInfo.getXiongshen());
        tvTaishen.setText(lunarInfo.getTaishen());
        tvErshibaxingxiu.setText(lunarInfo.getErshibaxingxiu());
        tvBaiji.setText(lunarInfo.getBaiji());
        tvDayji.setText(lunarInfo.getDayji());
        tvYi.setText(lunarInfo.getYi());
        mTvBarTitle.setText(getTime4Title(mDate));
        tvLunarYmd.setText(lunarInfo.getLunarYmd());
        com.necer.utils.CalendarUtil.getCalendarDate(new LocalDate(mDate));
        // The date label joins mDate's lunar month in Chinese, the month character, and the lunar
        // day in Chinese.
        tvDate.setText(com.nlf.calendar.Lunar.fromDate(mDate).getMonthInChinese() + "月" + com.nlf.calendar.Lunar.fromDate(mDate).getDayInChinese());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R2.id.iv_arrow_left, R2.id.iv_arrow_right, R2.id.back_button, R2.id.iv_action})
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each branch only adjusts mDate. The shared fetch after the chain then redraws the
        // screen.
        if (v.getId() == R.id.iv_arrow_left) {
            mDate = putupDate(-ONEDAY);
        } else if (v.getId() == R.id.iv_arrow_right) {
            mDate = putupDate(ONEDAY);
        } else if (v.getId() == R.id.back_button) {
            finish();
        } else if (v.getId() == R.id.iv_action) {
            jumpTodayDate();
        }
        calendarDetailViewModel.fetchLundarInfo(mDate);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private Date putupDate(long offset) {
        // Builds a new Date instead of changing mDate in place. With mDate at t ms, the left arrow
        // gives t − 86,400,000 and the right arrow gives t + 86,400,000.
        Date day = new Date(mDate.getTime());
        day.setTime(mDate.getTime() + offset);
        return day;
    }

    /**
     * 初始化时间选择器
     */
    public void initLunarPicker() {
        //设置时间
        Calendar selectDate = Calendar.getInstance();
        // The wheels open on the day currently shown.
        selectDate.setTime(mDate);
        //设置时间范围
        Calendar startDate = Calendar.getInstance();
        // getInstance() keeps the current time of day, and set() replaces only the year, month and
        // day.
        startDate.set(1901, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, Calendar.DECEMBER, 1);
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A confirmed pick replaces mDate and refetches, just as the arrow buttons do.
                mDate = date;
                calendarDetailViewModel.fetchLundarInfo(mDate);
            }
        }).setDate(selectDate)
                .setRangeDate(startDate, endDate)
                .setLayoutRes(R.layout.layout_timepick, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                        //设置自定义的时间选择器
                        final TextView tv_solor = v.findViewById(R.id.tv_solor);
                        final TextView tv_lunar = v.findViewById(R.id.tv_lunar);
                        TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                        TextView tv_confirm = v.findViewById(R.id.tv_confirm);
                        // Solar mode: the solar tab gets the filled background and light text, the
                        // lunar tab gets the outlined style, and then the picker switches to solar
                        // wheels.
                        tv_solor.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //公历
                                tv_solor.setBackgroundResource(R.drawable.corner_100_left_half_solid_theme_color);
                                tv_lunar.setBackgroundResource(R.drawable.corner_100_right_half_stoke_theme_color);
                                tv_solor.setTextColor(Color.parseColor("#fff2f2f2"));
                                tv_lunar.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.calendar_theme_color));
                                timePickerView.setLunarCalendar(false);
                            }
                        });
                        // Mirror of the solar handler: lunar becomes the filled tab, and the
                        // picker switches to lunar wheels.
                        tv_lunar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //农历
                                tv_solor.setBackgroundResource(R.drawable.corner_100_left_half_stroke_theme_color);
                                tv_lunar.setBackgroundResource(R.drawable.corner_100_right_half_solid_theme_color);
                                tv_solor.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.calendar_theme_color));
                                tv_lunar.setTextColor(Color.parseColor("#fff2f2f2"));
                                timePickerView.setLunarCalendar(true);
                            }
                        });

                        // Closes the picker without calling returnData, so mDate stays as it was.
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                timePickerView.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        tv_confirm.setOnClickListener(v1 -> {
                            // returnData hands the current wheel selection to the
                            // OnTimeSelectListener above, and then the picker closes.
                            timePickerView.returnData();
                            timePickerView.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                        });
                    }
                })
                .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                .setLineSpacingMultiplier(1.8f)
                .setBgColor(Color.parseColor("#F7F7F7"))
                .setOutSideCancelable(true)
                .setContentTextSize(20)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .build();
        // A new picker is built on every title tap, and timePickerView always refers to the latest
        // one, which the tab and button handlers act on.
        timePickerView.show();
    }


    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Uses the device's default locale and time zone. Both the today comparison and the title
        // depend on them.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private String getTime4Title(Date date) {//可根据需要自行截取数据显示
        // Title form with the year, month and day characters. updateUI refreshes it whenever mDate
        // changes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }


    private void loadAd(final ViewGroup container, String adId) {
        // Returns without creating a worker if the container is null or the ad id is empty.
        if (container == null || TextUtils.isEmpty(adId)) {
            return;
        }

        final AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        // The container is passed through the params as the banner target, so a loaded banner is
        // placed there.
        final AdWorker adLoader = new AdWorker(this, adId, params);
        adLoader.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the ad as soon as it finishes loading. Nothing else calls show().
                adLoader.show();
            }


            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onVideoFinish() {
                super.onVideoFinish();
            }

            // Load and show failures are ignored, and the container stays as it was.
            @Override
            public void onAdFailed(String errorMsg) {
            }

            @Override
            public void onAdShowFailed() {
            }

            @Override
            public void onAdClicked() {
            }
        });
        adLoader.load();
    }

    @NonNull
    public static CalendarDetailViewModel obtainViewModel(FragmentActivity activity) {
        // ViewModelProviders keeps one CalendarDetailViewModel per activity across configuration
        // changes. The factory from ViewModelFactory.getInstance supplies the instance when none
        // exists yet.
        return ViewModelProviders.of(activity, ViewModelFactory.getInstance(activity.getApplication()))
                .get(CalendarDetailViewModel.class);
    }
}
