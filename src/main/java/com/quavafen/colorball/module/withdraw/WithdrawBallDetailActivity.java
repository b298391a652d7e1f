/*
 * A page that shows the ball-withdrawal web content for a ball count passed in through the router,
 * and that serves as the web view's container. initView loads a URL carrying ballCount into
 * WithDrawWebView and registers the activity as its WithdrawWebContainer, so the page calls back
 * into the methods here. Most of those methods forward straight to the web view, with a null guard
 * for the reference that onDestroy clears; the ad and success-page hooks do nothing. The page's
 * withdrawal status goes to the Cocos event helper, phone requests open the dialer, and the back
 * button or close() finishes the activity.
 */
package com.quavafen.colorball.module.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.colorball.R;
import com.quavafen.luckyremove.business.activity.BaseActivity;
import com.quavafen.luckyremove.business.launch.SignPageLauncher;
import com.quavafen.luckyremove.business.net.NetUrlUtils;
import com.obraren.sceneadsdk.extra_reward.data.AdModuleExcitationBean;

import org.cocos2dx.javascript.utils.CocosEventBusHelper;

@Route(path = "/withdraw/detail/ball")
public class WithdrawBallDetailActivity extends BaseActivity implements WithdrawWebContainer {

    /**
     * ARouter.inject fills this from the route's extra stored under the field name; it stays 0 if
     * that extra is absent.
     */
    @Autowired
    int ballCount;

    private WithDrawWebView mSceneSdkWebView;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ballwithdraw_detail;
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection copies the route arguments into ballCount, which the page URL is built from.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void initView() {
        mTvTitle.setText("提现");
        mSceneSdkWebView = findViewById(R.id.with_draw_webview);
        // 禁用webview下拉刷新
        mSceneSdkWebView.enablePullToRefresh(false);
        // Registering the container lets the page drive loading indicators, refresh, login and the
        // other callbacks below.
        mSceneSdkWebView.setContainer(this);

        // Example: with ballCount 30, the path passed to NetUrlUtils.buildUrl ends in &ballNum=30.
        String url = NetUrlUtils.buildUrl("scenead_frontend_service/common?funid=60&appid=1&drawtype=true&ballNum=" + ballCount);
        mSceneSdkWebView.loadWebPage(url, true);
        Log.i("TAG", "initView: ball提现页URL: " + url);
    }

    /**
     * This page has no banner or native ad slot, so both container getters return null.
     */
    @Override
    public ViewGroup getBannerContainer() {
        return null;
    }

    @Override
    public ViewGroup getNativeAdGroup() {
        return null;
    }

    @Override
    public String getWithdrawSuccessParams() {
        return null;
    }

    @Override
    public void gotoSuccessPage(int sign, String withdrawAmount, long ts) {

    }

    @Override
    public void updateTipStatus(int status) {
    }

    /**
     * The tracking call after finish() still runs, because finish() only schedules the activity to
     * close.
     */
    @OnClick({R.id.img_back})
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showExitRewardView(AdModuleExcitationBean excitationBean) {

    }

    @Override
    public void showRewardView(AdModuleExcitationBean excitationBean) {

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    private void call(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because the reference is cleared here, every forwarding method below checks for null,
        // and page callbacks that arrive after destruction do nothing.
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.release();
            mSceneSdkWebView = null;
        }
    }

    @Override
    public void login() {
        // Only logs; this page starts no login flow.
        Log.i("TAG", "login: 需要微信登录");
    }

    @Override
    public void callPhone(String phone) {
        call(phone);
    }

    @Override
    public void showLoadingDialog() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.showLoadingDialog();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.hideLoadingDialog();
        }
    }

    @Override
    public void showLoadingPage() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.showLoadingPage();
        }
    }

    @Override
    public void hideLoadingPage() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.hideLoadingPage();
        }
    }

    @Override
    public void enablePullToRefresh(boolean enable) {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.enablePullToRefresh(enable);
        }
    }
    @Override
    public void enableOnResumeOnPause(boolean enable) {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.enableOnResumeOnPause(enable);
        }
    }
    @Override
    public void enableOnBackPressed(boolean enable) {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.enableOnBackPressed(enable);
        }
    }

    @Override
    public void pullToRefresh() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.pullToRefresh();
        }
    }

    @Override
    public void onRefreshComplete() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.onRefreshComplete();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void gotoSignPage() {
        // Launched with the application context rather than the activity.
        SignPageLauncher.launch(getApplicationContext(), "提现明细");
    }

    @Override
    public void onBallWithdrawState(int status) {
        Log.i("TAG", "onBallWithdrawState: " + status);
        // The status value reaches the Cocos side unchanged.
        CocosEventBusHelper.handleWithdrawStatus(status);
    }

    @Override
    public void reload() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.reload();
        }
    }

    @Override
    public void enableReloadWhenLogin(boolean enabled) {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.enableReloadWhenLogin(enabled);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
