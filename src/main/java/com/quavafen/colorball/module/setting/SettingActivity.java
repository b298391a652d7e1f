/*
 * Settings screen: after ButterKnife fills the view fields, initView creates a SettingPresenter
 * and shows three debug rows only in debug builds. onClick routes each row by view id to a page or
 * dialog and reports analytics. The WeChat row either opens login or confirms unbinding, which
 * goes through SettingPresenter.logOut and returns via logoutSuccess or logoutFail. onResume sets
 * the WeChat label from the stored login state, and onDestroy detaches the presenter.
 */
package com.quavafen.colorball.module.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.colorball.R;
import com.quavafen.luckyremove.business.account.AccountDataManager;
import com.quavafen.luckyremove.business.activity.BaseActivity;
import com.quavafen.luckyremove.business.net.NetUtils;
import com.quavafen.luckyremove.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.quavafen.luckyremove.business.test.TestUtils;
import com.obraren.cocossupport.view.CocosSettingActivity;

/**
 * @Description 设置界面
 */
@Route(path = "/main/SettingPage")
public class SettingActivity extends BaseActivity implements ISettingView {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * This row and the next two are made visible only when TestUtils.isDebug() is true.
     */
    @BindView(R.id.activity_setting_debug_info)
    RelativeLayout mActivitySettingDebugInfo;

    @BindView(R.id.activity_setting_environment_debug_info_icon)
    RelativeLayout mActivitySettingEnvironmentInfo;

    @BindView(R.id.activity_scan_debug_info)
    RelativeLayout mActivityScanDebugInfo;

    /**
     * The text switches between an unbind and a bind prompt depending on login state.
     */
    @BindView(R.id.tv_wechat_login)
    TextView tvWechatLogin;

    private SettingPresenter settingPresenter;

    @Override
    public void initView() {
        mTvTitle.setText(getText(R.string.setting_center));
        // The activity is both the Context for the network model and the view callback.
        settingPresenter = new SettingPresenter(this, this);

        if (TestUtils.isDebug()) {
            mActivitySettingDebugInfo.setVisibility(View.VISIBLE);
            mActivitySettingEnvironmentInfo.setVisibility(View.VISIBLE);
            mActivityScanDebugInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the label is correct after returning from the login page.
        if (AccountDataManager.isLogin(getApplicationContext())) {
            tvWechatLogin.setText("取消绑定微信");
        } else {
            tvWechatLogin.setText("登录绑定微信");
        }
    }


    @Override
    public boolean isNeedTranslateBar() {
        return false;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_setting;
    }

    @OnClick(R.id.img_back)
    public void back() {
        finish();
    }

    /**
     * The branch is picked by view id. An id that matches no branch still reaches the click
     * tracking at the end.
     */
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.activity_setting_feedback) {
            // 意见反馈
            String html = NetUtils.getWebUrl("scenead_frontend_service/common?funid=11&appid=1");
            String title = getString(R.string.setting_feedback);
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", title).withString("html", html).navigation();

            SensorsAnalyticsUtil.trackAPPClicked("设置中心", "意见反馈");
        } else if (v.getId() == R.id.activity_setting_question) {
            // 常见问题
            String html = NetUtils.getWebUrl("scenead_frontend_service/common?funid=10&appid=1");
            String title = getString(R.string.setting_question);
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", title).withString("html", html).navigation();
            SensorsAnalyticsUtil.trackAPPClicked("设置中心", "常见问题");
        } else if (v.getId() == R.id.activity_setting_about_us) {
            // 关于我们
            ARouter.getInstance().build("/main/AboutusPage").navigation();
            SensorsAnalyticsUtil.trackAPPClicked("设置中心", "关于我们");
        } else if (v.getId() == R.id.activity_setting_debug_info) {
            // 详细的环境信息
            ARouter.getInstance().build("/debug/settingInfoPage").navigation();
        } else if (v.getId() == R.id.activity_wechat_login) {
            // When logged in, unbinding needs confirmation. Otherwise the login page opens.
            if (AccountDataManager.isLogin(getApplicationContext())) {
                new AlertDialog.Builder(this)
                        .setMessage("您确定取消绑定微信吗？")
                        .setPositiveButton("确定", (dialog, which) -> {
                            dialog.cancel();
                            // The result comes back asynchronously through logoutSuccess or
                            // logoutFail.
                            settingPresenter.logOut();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }).setNegativeButton("取消", (dialog, which) -> {
                    dialog.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).create().show();
            } else {
                ARouter.getInstance().build("/account/login").navigation();
            }
        } else if (v.getId() == R.id.activity_setting_environment_debug_info_icon) {
            ARouter.getInstance().build("/debug/switchEnvironment").navigation();
        } else if (v.getId() == R.id.activity_scan_debug_info) {
            // Opened with a plain Intent rather than an ARouter path.
            startActivity(new Intent(this.getApplicationContext(), CocosSettingActivity.class));
        }
        // Every click is reported here, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void logoutFail(String msg) {
        // msg is the server's message, or the presenter's default text when that is empty.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void logoutSuccess() {
        Toast.makeText(this, "取消绑定成功", Toast.LENGTH_SHORT).show();
        // The label is updated right away instead of waiting for the next onResume.
        tvWechatLogin.setText("登录绑定微信");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter drops its callback, so a logout response that arrives later does not touch
        // this activity.
        settingPresenter.destroy();
    }
}
