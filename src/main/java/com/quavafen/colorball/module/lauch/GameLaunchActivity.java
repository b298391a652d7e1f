/*
 * Launch screen that waits for four separate conditions and then opens the next screen. In
 * onCreate it asks the presenter for upgrade info, user info and protocol config, requests
 * permissions and starts the startup view. Each of these reports back later through a callback
 * that sets one volatile flag and calls gotoGameMainPage. That method moves on only when all four
 * flags are true, so the order in which the callbacks arrive does not matter. While the protocol
 * has not been agreed, the cover layout stays over the screen, and tapping it reopens the
 * agreement dialog.
 */
package com.quavafen.colorball.module.lauch;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.colorball.R;
import com.quavafen.colorball.module.cocos.MainGameActivity;
import com.quavafen.colorball.module.cocos.bean.UpgradeApp;
import com.quavafen.colorball.module.dialog.protocol.ProtocolDialog;
import com.quavafen.colorball.module.main.MainActivity;
import com.quavafen.colorball.module.main.view.ILauncherView;
import com.quavafen.colorball.module.main.view.StartupView;
import com.quavafen.weather.business.utils.EasyPermissionUtils;
import com.quavafen.luckyremove.business.account.MarketUploadHelper;
import com.quavafen.luckyremove.business.net.ReviewNetModel;
import com.quavafen.luckyremove.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.quavafen.luckyremove.business.test.TestInfoHelper;
import com.quavafen.luckyremove.business.utils.LaunchAdUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/launch/LaunchGameAdActivity")
public class GameLaunchActivity extends AppCompatActivity implements IGameLaunchView, ILauncherView {
    @BindView(R.id.startupview)
    StartupView mStartupView;
    @BindView(R.id.ll_cover_layout)
    LinearLayout mLlCoverLayout;
    /**
     * Set in onDestroy so that an upgrade result arriving late is ignored.
     */
    private boolean mIsDestroy;
    /**
     * Gate flags that gotoGameMainPage reads together; volatile makes each write visible to
     * whichever thread next runs that check.
     */
    private volatile boolean isUpgradeDialogDismiss;
    private volatile boolean isGetInfoSuccess;
    private volatile boolean isFinishLaunch;
    /**
     * Makes sure a storage-permission result triggers the forced user-info load at most once.
     */
    private boolean isLoadTabFromDebug;
    private volatile boolean isProtocolFinish;
    private String mProtocolContent; //协议内容缓存

    private GameLaunchPresenter mPresenter;
    private ReviewNetModel mReviewNetModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        // When LaunchActivity has not marked the main page for launch, this screen closes;
        // finish() only schedules that, so the setup below still runs.
        if (!LaunchActivity.isLaunchMainPage) {
            finish();
        }
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_launch_ad);
        ButterKnife.bind(this);
        // The presenter must exist before these three requests; each one answers later through one
        // of the gate callbacks.
        mPresenter = new GameLaunchPresenter(this, this);
        mPresenter.upgradeApp();
        // false means the load runs now only if a phone-state cache or IMEI exists or the API
        // level is above 28; otherwise it waits for the permission result.
        mPresenter.loadInfoAfterUpdateImei(false);
        mPresenter.loadProtocolConfig();
        EasyPermissionUtils.requestMainPermission(this);
        // The startup view calls finishLaunch when it is done, which sets the fourth gate flag.
        mStartupView.setOnFinishLaunchCallback(this);
        mStartupView.doSdkStatistics();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        mStartupView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        mStartupView.onPause();
    }

    @Override
    public void finishLaunch() {
        LaunchAdUtils.IS_RESTART_APP = false;
        isFinishLaunch = true;
        gotoGameMainPage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission reported here first reloads test info from file; only the storage and
        // phone-state permissions get further handling.
        EasyPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults, (permission, result) -> {
            TestInfoHelper.updateInfoFromFile();
            switch (permission) {
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    trackPermissionEvent("is_storage_permission", result);
                    // Passing true skips the phone-state and API-level check, so user info is
                    // requested even on older systems; the flag stops the two storage permissions
                    // from both triggering it.
                    if (!isLoadTabFromDebug && mPresenter != null) {
                        mPresenter.loadInfoAfterUpdateImei(true);
                        isLoadTabFromDebug = true;
                    }
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    if (mPresenter != null) {
                        // Stores the phone-state cache as true, which the presenter's
                        // hasPhoneStateCache reads on later calls.
                        mPresenter.savePhoneStateCache(true);
                    }
                    trackPermissionEvent("is_user_permission", result);
                    break;
            }
        });
    }

    /**
     * Sends one boolean property under the user_permission event; a JSON error only prints its
     * stack trace.
     */
    private void trackPermissionEvent(String key, boolean value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
            SensorsAnalyticsUtil.trackEvent("user_permission", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void gotoGameMainPage() {
        // An early callback just sets its flag, and this check fails until the last flag arrives.
        // Example: protocol done, info loaded, upgrade dismissed, startup view still running;
        // nothing happens until finishLaunch sets the last flag.
        if (isGetInfoSuccess && isUpgradeDialogDismiss && isFinishLaunch && isProtocolFinish) {
            // When MarketUploadHelper.isCheck() is true, MainActivity opens and this screen stays;
            // otherwise this screen closes and the game activity starts.
            if (MarketUploadHelper.isCheck()){
                Log.e("TAG", "gotoGameMainPage: isCheck");
                startActivity(new Intent(this, MainActivity.class));
            } else {
                finish();
                startActivity(new Intent(this, MainGameActivity.class));
            }
        }
    }

    @Override
    public void onUpgradeApp(UpgradeApp upgradeApp) {
        // A result that arrives after onDestroy is dropped.
        if (mIsDestroy) {
            return;
        }
        // A null config or a false flag counts as no upgrade and opens that gate at once;
        // otherwise the dialog is shown on the UI thread.
        if (upgradeApp != null && upgradeApp.getFlag()) {
            runOnUiThread(() -> {
                mPresenter.showUpgradeDialog(upgradeApp, getSupportFragmentManager());
            });
        } else {
            onUpgradeDialogDismiss();
        }
    }

    @Override
    public void onUpgradeDialogDismiss() {
        isUpgradeDialogDismiss = true;
        gotoGameMainPage();
    }

    @Override
    public void onGetInfoSuccess() {
        isGetInfoSuccess = true;
        gotoGameMainPage();
    }

    @Override
    public void onProtocolDialogShow(boolean isShow, String content) {
        // Runs on the UI thread because it may show a dialog and change view visibility.
        runOnUiThread(() -> {
            mProtocolContent = content;
            if (isShow) {
                showProtocolDialog(content);
            } else {
                isProtocolFinish = true;
                gotoGameMainPage();
            }
            // The cover stays visible while the dialog is shown and is hidden when no dialog is
            // needed.
            hideProtocolCoverBg(!isShow);
        });
    }

    @Override
    public void finishActivity() {
        finish();
    }

    private void showProtocolDialog(String content) {
        ProtocolDialog protocolDialog = new ProtocolDialog(this, content);
        // Only agreement opens the gate; a refusal leaves the cover visible, and tapping the cover
        // reopens the dialog with the cached content.
        protocolDialog.setOnProtocolDialogListener(agree -> {
            if (agree) {
                //设置为已同意
                isProtocolFinish = true;
                gotoGameMainPage();
            }
            hideProtocolCoverBg(agree);
        });
        protocolDialog.show();
    }

    private void hideProtocolCoverBg(boolean isHide) {
        if (mLlCoverLayout != null) {
            mLlCoverLayout.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Base-view callbacks that this screen leaves empty.
     */
    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void finishRefresh() {
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the closing animation, matching the zero transition set in onCreate.
        overridePendingTransition(0, 0);
    }

    @OnClick({R.id.ll_cover_layout})
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.ll_cover_layout) {
            showProtocolDialog(mProtocolContent);
        }
        // Reports the click to Sensors Data auto-tracking after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Empty, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the screen destroyed and has the presenter drop its view and context, so pending
        // network callbacks no longer reach this activity.
        mIsDestroy = true;
        mPresenter.destroy();
    }
}
