/*
 * Contract for a screen that hosts WithDrawWebView. The page's requests reach the screen through
 * it: ad slots, the success page, login and sign pages, loading and refresh control, and closing.
 * The bridge shown calls only onBallWithdrawState and close, and always posts those calls to the
 * UI thread.
 */
package com.quavafen.colorball.module.withdraw;

import android.app.Activity;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.extra_reward.data.AdModuleExcitationBean;

/**
 * The screen around a WithDrawWebView: what the page asks of it.
 */
public interface WithdrawWebContainer {
    ViewGroup getBannerContainer();

    ViewGroup getNativeAdGroup();

    String getWithdrawSuccessParams();

    void gotoSuccessPage(int sign, String withdrawAmount, long ts);

    void updateTipStatus(int status);

    void showExitRewardView(AdModuleExcitationBean excitationBean);

    void showRewardView(AdModuleExcitationBean excitationBean);

    void login();

    void callPhone(String phone);

    void showLoadingDialog();

    void hideLoadingDialog();

    void showLoadingPage();

    void hideLoadingPage();

    void enablePullToRefresh(boolean enable);

    void enableOnResumeOnPause(boolean enable);

    void enableOnBackPressed(boolean enable);

    void pullToRefresh();

    void onRefreshComplete();

    void close();

    void gotoSignPage();

    /**
     * The page's ball withdraw ended with this status.
     */
    void onBallWithdrawState(int status);

    void reload();

    void enableReloadWhenLogin(boolean enabled);

    Activity getActivity();
}
