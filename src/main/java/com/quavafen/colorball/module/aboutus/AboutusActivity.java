/*
 * Shows the about-us screen. It fills in the title, a fixed version string and the ID from
 * StepDeviceUtils.getAndroidId, and hides the follow row for two product variants. ButterKnife
 * binds the views and routes clicks on back, the two info texts and the title to OnClick. OnClick
 * closes the page, copies text to the clipboard, or counts taps toward revealing a channel
 * diagnostics line in mAppNameTitle. Separate handlers copy an account name and open an external
 * app. Two more open the user agreement and privacy pages through a shared web view route.
 */
package com.quavafen.colorball.module.aboutus;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.colorball.R;
import com.quavafen.luckyremove.base.utils.DeviceUtils;
import com.quavafen.luckyremove.base.utils.ToastUtils;
import com.quavafen.luckyremove.business.activity.BaseActivity;
import com.quavafen.luckyremove.business.channel.ActivityChannelUtil;
import com.quavafen.luckyremove.business.channel.ChannelUtils;
import com.quavafen.luckyremove.business.consts.IWebRouteConsts;
import com.quavafen.luckyremove.business.net.NetUtils;
import com.quavafen.luckyremove.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.quavafen.luckyremove.business.utils.ProductUtils;
import com.quavafen.luckyremove.business.utils.StepDeviceUtils;
import com.obraren.sceneadsdk.global.IConstants;
import com.obraren.stepaward.push.service.GTPushReceiverIntentService;

import java.util.Locale;

/**
 * 关于我们
 */
@Route(path = "/main/AboutusPage")
public class AboutusActivity extends BaseActivity {

    @BindView(R.id.activity_info_title)
    TextView mAppNameTitle;

    @BindView(R.id.activity_aboutus_device_id)
    TextView mTvDeviceId;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.activity_aboutus_version)
    TextView mTvVersion;

    /**
     * 公众号
     */
    @BindView(R.id.activity_aboutus_focus_wechat)
    TextView mWechatTv;

    /**
     * Counts the remaining taps on the title before the diagnostics appear. Each tap lowers it
     * until it reaches 0, and from then on every tap redraws the diagnostics text.
     */
    private int mShowChannelTipCount = 8;

    @Override
    public int getContentViewId() {
        return R.layout.activity_aboutus;
    }

    @Override
    public boolean isNeedTranslateBar() {
        return false;
    }

    @Override
    public void initView() {
        mTvTitle.setText(R.string.setting_about_us);
        // The version text is the app name plus V and a hard-coded string, not read from package
        // info. Locale.CHINA only fixes the formatting locale.
        mTvVersion.setText(String.format(Locale.CHINA, getString(R.string.app_name) + "V%s", "1.3.3"));
        mTvDeviceId.setText(String.format(Locale.CHINA, "ID: %s", StepDeviceUtils.getAndroidId(AboutusActivity.this)));
        // Either variant sets the follow row to GONE, so that row can't be tapped while hidden.
        if (ProductUtils.isBuBuBao() || ProductUtils.isLuckyRemove()) {
            mWechatTv.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.img_back,
            R.id.activity_info_title,
            R.id.activity_aboutus_title,
            R.id.activity_aboutus_device_id})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.activity_aboutus_device_id:
                copyTextViewContent(mTvDeviceId);
                break;
            case R.id.activity_info_title:
                copyTextViewContent(mAppNameTitle);
                break;
            case R.id.activity_aboutus_title:
                // At 0, mAppNameTitle is made visible and filled with the APK channel name and
                // value, the activity channel, the device ID, the SDK version code and the push
                // ID. Tapping that text afterwards copies it through the activity_info_title case.
                if (mShowChannelTipCount == 0) {
                    mAppNameTitle.setVisibility(View.VISIBLE);
                    mAppNameTitle.setText(String.format("渠道：%s==%s 活动渠道：%s 设备:%s sdk版本:%s GT:%s SGAME:%s",
                            ChannelUtils.getChannelNameFromApk(this),
                            ChannelUtils.getChannelFromApk(this),
                            ActivityChannelUtil.getActivityChannel(this),
                            StepDeviceUtils.getAndroidId(this),
                            String.valueOf(IConstants.VERSION_CODE), GTPushReceiverIntentService.GT_ID, 153));
                } else {
                    // Worked count from the starting 8: taps one to four bring it to 7, 6, 5, 4
                    // and return silently. Taps five to eight show toasts with 3, 2, 1 and 0. The
                    // ninth tap takes the reveal branch.
                    mShowChannelTipCount--;
                    if (mShowChannelTipCount > 3) {
                        return;
                    }
                    toast(String.format(getString(R.string.show_channel_count), mShowChannelTipCount));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies only non-empty text. A null view or empty text returns without touching the clipboard
     * or showing a toast.
     */
    private void copyTextViewContent(TextView textView) {
        if (textView == null || TextUtils.isEmpty(textView.getText())) {
            return;
        }

        DeviceUtils.copyText(this, textView.getText().toString());
        toast(getString(R.string.copy_success));
    }

    /**
     * 显示toast
     */
    private void toast(String msg) {
        ToastUtils.showSingleToast(getApplicationContext(), msg);
    }

    /**
     * Whatever view arrives, the click is reported to the auto-track helper at the end. Only the
     * follow row also copies the fixed account name as plain text, tries to open the external app,
     * shows a copied toast and logs a named click event.
     */
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.activity_aboutus_focus_wechat) {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "365步步赚"));
            getWechatApi();
            ToastUtils.showSingleToast(this, "复制公众号成功");
            SensorsAnalyticsUtil.trackAPPClicked("关于我们", "关注“365步步赚”公众号");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Launches the com.tencent.mm launcher activity in a new task. If that app is absent,
     * startActivity throws ActivityNotFoundException and a toast asks the user to install it
     * instead.
     */
    private void getWechatApi() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showSingleToast(this, "请安装微信");
        }
    }


    /**
     * 用户协议
     */
    public void goToUserProtocol(View v) {
        // Opens the shared web view route with a title built from the app name and the URL
        // NetUtils resolves for the user-agreement key.
        ARouter.getInstance().build("/web/CommonWebViewPage")
                .withString("title", String.format("《%s用户协议》", getString(R.string.app_name)))
                .withString("html", NetUtils.getWebUrl(IWebRouteConsts.USER_PROTOCOL))
                .navigation();
    }

    /**
     * 隐私政策
     */
    public void goToPrivacy(View v) {
        // Same route as the user agreement, but with the privacy key and title.
        ARouter.getInstance().build("/web/CommonWebViewPage")
                .withString("title", String.format("《%s隐私政策》", getString(R.string.app_name)))
                .withString("html", NetUtils.getWebUrl(IWebRouteConsts.PRIVACY_PROTOCOL))
                .navigation();
    }

}
