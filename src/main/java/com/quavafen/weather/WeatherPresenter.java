/*
 * Fetches weather for a region, enriches the result and hands it to the view, and drives a
 * reminder on each full hour. loadData posts the result as a sticky event, then, if the presenter
 * is still live, derives five life-index entries from the first day, sorts ad configs by index and
 * calls loadDataSuccess. A successful load fires the reminder at once when no launch is recorded
 * for today, or otherwise schedules it for the next full hour on the first load; timer then
 * reschedules itself until destroy removes it. Launch markers live in a private preference cache.
 */
package com.quavafen.weather;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import com.quavafen.luckyremove.base.thread.ThreadUtils;
import com.quavafen.luckyremove.business.net.CommonServerError;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.presenter.BaseSimplePresenter;
import com.quavafen.luckyremove.business.utils.PreferencesManager;
import com.quavafen.weather.business.location.LocationData;
import com.quavafen.weather.business.weather.LifeIndexBean;
import com.quavafen.weather.business.weather.WeatherIndexBean;
import com.quavafen.weather.model.WeatherDataChangedEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class WeatherPresenter extends BaseSimplePresenter<IWeatherView> {
  public static final String TAG = "WeatherPresenter";
  private WeatherModel weatherModel;

  /**
   * Cleared by the first load that starts the timer, so the else branch in loadData schedules it
   * at most once.
   */
  private boolean isFirstTimeLoadData = true;

  private static final String IS_TODAY_FIRST_LAUNCH = "IS_TODAY_FIRST_LAUNCH";
  private static final String IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";

  private PreferencesManager mSp;
  /**
   * Fixed at construction in yyyyMMdd form; a presenter that outlives midnight keeps comparing
   * against the earlier day.
   */
  private String dateString;
  /**
   * Shared by loadData and timer, each resetting it to now before reading minute and second.
   */
  private Calendar mCalendar = Calendar.getInstance();

  private static final long schedule = 10000;

  public WeatherPresenter(Context context, IWeatherView view) {
    super(context, view);
    weatherModel = new WeatherModel(context.getApplicationContext());
    mSp = PreferencesManager.getCachePrivatePreference(context);
    dateString = new SimpleDateFormat("yyyyMMdd").format(new Date());
  }

  /**
   * The four values are nested under a data key, e.g.
   * {"data":{"prov":...,"city":...,"area":...,"type":1}}; type is sent as given.
   */
  public void loadData(String province, String city, String district, int type) {
    JSONObject object = new JSONObject();
    try {
      JSONObject dataJson = new JSONObject();
      dataJson.put("prov", province);
      dataJson.put("city", city);
      dataJson.put("area", district);
      dataJson.put("type", type);
      object.put("data", dataJson);
    } catch (Exception e) {
    }
    weatherModel.loadIndexData(object, new NetworkResultHelper<WeatherIndexBean>() {
      @Override
      public void onSuccess(WeatherIndexBean data) {
        //发送数据更新事件
        EventBus.getDefault().postSticky(new WeatherDataChangedEvent(data));
        // The event is posted before this check, so subscribers get the data even after the
        // presenter is destroyed, and being sticky it also reaches subscribers that register
        // later.
        if (!isDestory && mView != null) {
          if (data != null) {
            if (data.getDaysWeatherInfos() != null && data.getDaysWeatherInfos().size() > 0) {
              // Only index 0 feeds the life indices; a null or empty day list leaves the
              // life-index list unset.
              WeatherIndexBean.DaysWeatherInfosBean todayWeatherBean = data
                      .getDaysWeatherInfos().get(0);
              LifeIndexBean lifeIndexWashBean = new LifeIndexBean(todayWeatherBean.getXcTitle(), R.mipmap.weather_xc_icon, "洗车");
              LifeIndexBean lifeIndexClothesBean = new LifeIndexBean(todayWeatherBean.getCtTitle(), R.mipmap.weather_ct_icon, "穿衣");
              LifeIndexBean lifeIndexColdBean = new LifeIndexBean(todayWeatherBean.getGmTitle(), R.mipmap.weather_gm_icon, "感冒指数");
              LifeIndexBean lifeIndexUVBean = new LifeIndexBean(todayWeatherBean.getUvTitle(), R.mipmap.weather_uv_icon, "紫外线");
              LifeIndexBean lifeIndexCoBean = new LifeIndexBean(todayWeatherBean.getCoTitle(), R.mipmap.weather_co_icon, "舒适度");
              List<LifeIndexBean> lifeIndexBeanList = new ArrayList<>();
              // Display order differs from construction order: clothing, cold, UV, car wash,
              // comfort.
              lifeIndexBeanList.add(lifeIndexClothesBean);
              lifeIndexBeanList.add(lifeIndexColdBean);
              lifeIndexBeanList.add(lifeIndexUVBean);
              lifeIndexBeanList.add(lifeIndexWashBean);
              lifeIndexBeanList.add(lifeIndexCoBean);
              data.setLifeIndexBeanList(lifeIndexBeanList);
            }
            if (data.getAdConfigList() != null && data.getAdConfigList().size() > 0) {
              // Ascending by getIndex with null entries first; equal indices compare as 0 and keep
              // their relative order, since Collections.sort is stable.
              Collections.sort(data.getAdConfigList(), (o1, o2) -> {
                if (o1 == null || o2 == null) {
                  return o1 == o2 ? 0 : o1 == null ? -1 : 1;
                }
                if (o1.getIndex() > o2.getIndex()) {
                  return 1;
                }
                return o1.getIndex() < o2.getIndex() ? -1 : 0;
              });
            }
          }
          // Also reached when data is null, in which case the view receives null.
          mView.loadDataSuccess(data);
          if (isTodayFirstLaunch()) {//今天首次打开...显示整点提示
            timer.run();
            isFirstTimeLoadData = false;
          } else if (isFirstTimeLoadData) {
            mCalendar.setTime(new Date());
            // Milliseconds to the next full hour: at 14:37:20 this gives (60-37)*60000 - 20*1000 =
            // 1,360,000 ms, landing at 15:00:00; at exactly 14:00:00 it gives a full hour.
            int delayTime = (60 - mCalendar.get(Calendar.MINUTE)) * 60 * 1000
                    - mCalendar.get(Calendar.SECOND) * 1000;
            ThreadUtils.runInUIThreadDelay(timer, delayTime);
            isFirstTimeLoadData = false;
          }
        }
      }

      @Override
      public void onFail(CommonServerError error) {
        Log.d(TAG, "onFail: " + error.getMsg());
        mView.loadDataFail(error.getCode());
      }
    });
  }

  /**
   * Shows the reminder only while the view is live but reschedules itself either way, so the chain
   * continues until destroy removes it from the UI-thread queue.
   */
  private Runnable timer = new Runnable() {
    @Override
    public void run() {
      if (mView != null && !isDestory) {
        mView.wholeHourTips();
      }
      mCalendar.setTime(new Date());
      int delayTime = (60 - mCalendar.get(Calendar.MINUTE)) * 60 * 1000
              - mCalendar.get(Calendar.SECOND) * 1000;
      ThreadUtils.runInUIThreadDelay(timer, delayTime);
    }
  };

  /**
   * 上报定位数据
   */
  public void reportWeatherUserInfo(LocationData locationData){
    // A null location sends nothing.
    if (locationData == null){
      return;
    }
    JSONObject object = new JSONObject();
    try {
      JSONObject dataJson = new JSONObject();
      dataJson.put("provinceName", locationData.getProvince());
      dataJson.put("cityName", locationData.getCity());
      dataJson.put("areaName", locationData.getDistrict());
      object.put("data", dataJson);
      // The report's outcome is ignored on both success and failure.
      weatherModel.reportWeatherUserInfo(object, new NetworkResultHelper<Object>() {
        @Override
        public void onSuccess(Object data) {

        }

        @Override
        public void onFail(CommonServerError error) {

        }
      });
    }catch (Exception e){}
  }

  @Override
  public void destroy() {
    // Cancels the pending timer, ending both reminders and rescheduling.
    ThreadUtils.removeFromUIThread(timer);
  }

  public boolean isTodayFirstLaunch() {
    // True until setTodayFirstLaunch stores today's date; the empty default never equals a
    // yyyyMMdd string, so a fresh install counts as today's first launch.
    return !TextUtils.equals(dateString, mSp.getString(IS_TODAY_FIRST_LAUNCH, ""));
  }

  public void setTodayFirstLaunch() {
    // loadData does not call this, so the first-launch branch there repeats on each load until
    // something else records the day.
    mSp.putString(IS_TODAY_FIRST_LAUNCH, dateString);
    mSp.commit();
  }

  public boolean isFirstLaunch() {
    // Defaults to true until setFirstLaunch stores a value.
    return mSp.getBoolean(IS_FIRST_LAUNCH, true);
  }

  public void setFirstLaunch(boolean launch) {
    mSp.putBoolean(IS_FIRST_LAUNCH, launch);
    mSp.commit();
  }

  @Override
  public void pause() {
  }

  @Override
  public void resume() {
  }

}
