/*
 * Hosts the cocos2d-x game screen and layers native pieces over the inherited mFrameLayout: a
 * bottom ad container and, in debug builds, a server label. onCreate creates a MainGamePresenter
 * and calls its getDistinctId, getLaunchAdShowDtTime and requestActivityChannelForTimer. It then
 * requests permissions and adds those overlays. onDestroy releases the ad and the presenter.
 * onResume records a start time that onPause turns into a session length in seconds and reports as
 * a game_quit statistics event.
 */
package com.quavafen.colorball.module.cocos;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.quavafen.colorball.R;
import com.quavafen.weather.business.utils.EasyPermissionUtils;
import com.quavafen.luckyremove.business.test.TestUtils;
import com.umeng.analytics.MobclickAgent;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */

@Route(path = "/main/MainGamePage")
public class MainGameActivity extends AppActivity implements IMainGameView {

    private FrameLayout mAdView;
    private MainGamePresenter mPresenter;
    private boolean mIsDestroy = false;

    /**
     * 页面恢复可见的时间，用于计算游戏时长
     */
    private static long sStayTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        overridePendingTransition(0, 0);

        // The presenter must exist before showBottomAd runs, since that method only loads the ad
        // when mPresenter is non-null.
        mPresenter = new MainGamePresenter(this, this);
        mPresenter.getDistinctId();
        mPresenter.getLaunchAdShowDtTime();// 获取动态启动广告出现频次
        mPresenter.requestActivityChannelForTimer();
        EasyPermissionUtils.requestMainPermission(MainGameActivity.this);
        showBottomAd();
        showTestButton();
    }

    /**
     * 底部悬浮按钮
     */
    private void showTestButton() {
        // Only debug builds get the label; other builds return before touching the layout.
        if (!TestUtils.isDebug()) {
            return;
        }

        // mFrameLayout comes from the superclass; when it is null, neither overlay is added.
        if (mFrameLayout != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.cpt_67dp);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

            TextView textView = new TextView(this);
            textView.setBackgroundColor(Color.GRAY);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The label text depends on TestUtils.isTestHost. Tapping it opens the settings page
            // and reports the click to auto-track.
            textView.setText(TestUtils.isTestHost() ? "(测试服 点击切换) " : "(正式服 点击切换) ");
            mFrameLayout.addView(textView, layoutParams);
            textView.setOnClickListener(v -> {
                ARouter.getInstance().build("/main/SettingPage").navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

    }

    /**
     * Adds a full-width transparent container pinned to the bottom and hands it to the presenter
     * to fill with an ad.
     */
    private void showBottomAd() {
        if (mFrameLayout != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            mAdView = new FrameLayout(this);
            mAdView.setBackgroundColor(Color.TRANSPARENT);
            mFrameLayout.addView(mAdView, params);
            if (mPresenter != null) {
                mPresenter.loadBottomAd(this, mAdView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad is destroyed before the presenter itself. mPresenter is then nulled, so the
        // null-guarded calls elsewhere skip it.
        if (mPresenter != null) {
            mPresenter.destroyAd();
            mPresenter.destroy();
            mPresenter = null;
        }
        mIsDestroy = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        sStayTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        // Example: resumed at 10,000 ms and paused at 75,500 ms gives 65,500 / 1000 = 65 seconds,
        // because integer division drops the fraction.
        long phoneStayTime = System.currentTimeMillis();
        statisticsGameQuit((int) ((phoneStayTime - sStayTime) / 1000));
    }


    /**
     * These view callbacks do nothing on this screen.
     */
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

    /**
     * 游戏退出
     */
    public void statisticsGameQuit(long stayTime) {
        // Sends one event named game_quit whose only field, app_duration, is the seconds passed
        // in. In debug builds it is also logged at error level, and a JSONException is only
        // printed.
        JSONObject data = new JSONObject();
        try {
            data.put("app_duration", stayTime);
            if (TestUtils.isDebug()) {
                Log.e("AppQuitUtils", data.toString());
            }
            StatisticsManager.getIns(getContext()).doStatistics("game_quit", data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
