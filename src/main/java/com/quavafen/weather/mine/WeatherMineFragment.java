/*
 * A tab screen that shows two switches synced with the server, plus items that open other pages
 * through ARouter routes. Each onStart runs getData, which queries the user's two statuses and
 * sets both switches while the static isNeedUpdateSwitchStatus flag is off. It then turns the flag
 * on. Every later check change goes to onCheckItem: switch2 also drives the notification view,
 * every change is tracked as an analytics event, and once the flag is on the new status is posted.
 * A failed post flips the switch back. Because the flag is static, all instances of this fragment
 * share it.
 */
package com.quavafen.weather.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.luckyremove.business.fragment.BaseSimpleFragment;
import com.quavafen.luckyremove.business.net.CommonServerError;
import com.quavafen.luckyremove.business.net.NetUtils;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.net.bean.account.UserInfo;
import com.quavafen.luckyremove.business.net.bean.account.WithdrawConfig;
import com.quavafen.luckyremove.business.net.model.AccountNetModel;
import com.quavafen.luckyremove.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.quavafen.luckyremove.business.test.TestUtils;
import com.quavafen.weather.R;
import com.quavafen.weather.RemoteViewHandler;
import com.quavafen.weather.mine.bean.UserStatusInfoBean;
import com.quavafen.weather.mine.presenter.MinePresenter;
import com.quavafen.weather.mine.view.IMineView;
import com.obraren.sceneadsdk.core.AdWorker;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherMineFragment extends BaseSimpleFragment<MinePresenter> implements IMineView {
    public static final String GROUP_A = "a";
    public static final String GROUP_B = "b";
    public static final String GROUP_C = "c";
    /**
     * Static, set to true in getData(). Until the first successful query, switch changes are
     * tracked but not sent to the server. After that, every check change is posted, except the
     * server's own values and a failed update's revert.
     */
    public static boolean isNeedUpdateSwitchStatus = false;
    private AdWorker adWorker;
    @BindView(R.id.switch1)
    Switch aSwitch1;
    @BindView(R.id.switch2)
    Switch aSwitch2;

    public static boolean isShowGoldPigDialog = false;
    @BindView(R.id.tv_mine_title)
    TextView tvMineTitle;
    private AccountNetModel accountNetModel;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate because getData, called from onStart, and onCheckItem both use it,
        // so it must exist before the fragment starts.
        accountNetModel = new AccountNetModel(getActivity());

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not just the first, so the switches resync with the server each
        // time the fragment becomes visible again.
        getData();
    }

    /**
     * Reached through the binding's listeners for both switches, so it also runs for programmatic
     * setChecked calls such as those in getData and in the failure revert.
     */
    @OnCheckedChanged({R.id.switch1, R.id.switch2})
    public void onCheckItem(Switch sw, boolean status) {
        // This step comes before the flag check, so the notification follows switch2 even before
        // the first query succeeds and during server-driven updates.
        if (sw.getId() == R.id.switch2) {
            RemoteViewHandler.getInstance(getContext()).updateNotification(status);
        }

        // Tracked for every change, whether from the user, from getData or from a revert.
        try {
            JSONObject eventParam = new JSONObject();
            eventParam.put("my_tab_state", sw.getId() == R.id.switch1 ? "智能提醒" : "通知栏");
            eventParam.put("isopen_switch", status ? "打开" : "关闭");
            SensorsAnalyticsUtil.trackEvent("my_tab", eventParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (!isNeedUpdateSwitchStatus) {
            return;
        }
        int id = sw.getId();
        JSONObject params = null;
        try {
            JSONObject data = new JSONObject();
            // Example payloads: turning switch1 on posts {"data":{"status":1,"type":1}}, and
            // turning switch2 off posts {"data":{"status":0,"type":0}}.
            data.put("status", status ? 1 : 0);
            if (id == R.id.switch1) {
                data.put("type", 1);
            }
            if (id == R.id.switch2) {
                data.put("type", 0);
            }
            params = new JSONObject().put("data", data);
        } catch (JSONException e) {
            // On failure params stays null and is still passed to updateUserStatus.
            Log.e(TAG, "onCheckItem: 配置参数失败", e);
        }
        // The callback captures sw, so a failure reverts the same switch that triggered the
        // request.
        accountNetModel.updateUserStatus(params, new NetworkResultHelper<Object>() {
            @Override
            public void onSuccess(Object data) {
                Log.i(WeatherMineFragment.this.TAG, "onSuccess: 更新成功 ");
            }

            @Override
            public void onFail(CommonServerError error) {
                Log.e(WeatherMineFragment.this.TAG, "onFail: 更新失败 ");
                // Reverting re-enters onCheckItem. That tracks the event again and for switch2
                // updates the notification again; the reverted state is not posted back.
                isNeedUpdateSwitchStatus = false;
                // By now isChecked() returns the value that failed to post, so setting its inverse
                // restores the earlier state.
                sw.setChecked(!sw.isChecked());
                isNeedUpdateSwitchStatus = true;
            }
        });

    }

    /**
     * Each id is checked by a separate if, and an id outside these three does nothing.
     */
    @OnClick({R.id.item3, R.id.item4, R.id.tv_mine_title})
    public void onClickItem(View view) {
        int id = view.getId();

        if (id == R.id.item3) {   //意见反馈

            // The same relative path is resolved through NetUtils.getWebUrl and opened on the same
            // web route as the complaint button in WithdrawComplaintDialog.
            String feedbackUrl = NetUtils.getWebUrl("scenead_frontend_service/common?funid=11&appid=1");
            ARouter.getInstance().build("/web/CommonWebViewPage").withString("title",getString(R.string.setting_feedback))
                    .withString("html", feedbackUrl).navigation();

            try {
                JSONObject eventParam = new JSONObject();
                eventParam.put("my_tab_state", "意见反馈");
                eventParam.put("isopen_switch", "打开");
                SensorsAnalyticsUtil.trackEvent("my_tab", eventParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (id == R.id.item4) {  //关于我们

            ARouter.getInstance().build("/main/AboutusPage").navigation();
            try {
                JSONObject eventParam = new JSONObject();
                eventParam.put("my_tab_state", "关于我们");
                eventParam.put("isopen_switch", "打开");
                SensorsAnalyticsUtil.trackEvent("my_tab", eventParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Opens the "/debug/switchEnvironment" route. The label for this view is set only in
        // firstInit's debug branch.
        if (id == R.id.tv_mine_title) {  //环境切换

            ARouter.getInstance().build("/debug/switchEnvironment").navigation();

        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_mine_weather;
    }


    @Override
    protected MinePresenter getPresenter() {
        return new MinePresenter(getContext(), this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adWorker != null) {
            adWorker.destroy();
        }
    }

    @Override
    public void firstInit() {
        // In debug builds the title shows whether the test host or the production host is active.
        if (TestUtils.isDebug()) {
            tvMineTitle.setText(TestUtils.isTestHost() ? "测试 可切换" : "正式 可切换");
            tvMineTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These IMineView callbacks have empty bodies, so presenter results routed to them change
     * nothing on this screen.
     */
    @Override
    public void commonNetworkFail(String msg) {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void updateWithdrawConfig(WithdrawConfig withdrawConfig) {

    }

    @Override
    public void updateUserInfo(UserInfo userInfo) {

    }

    @Override
    public void balanceNotEnough(String msg, String linkUrl) {

    }

    @Override
    public void withdrawExceedLimit(float minMoney, int withdrawTimesType, int maxTimesType) {

    }

    @Override
    public void withdrawFail(String msg, String custom) {

    }

    private void getData() {

        // Sends an empty JSON object as the request body.
        accountNetModel.queryWeatherUser(new JSONObject(), new NetworkResultHelper<UserStatusInfoBean>() {
            // Only a status equal to 1 counts as on, so any other value leaves that switch
            // unchecked.
            @Override
            public void onSuccess(UserStatusInfoBean data) {
                Log.i(WeatherMineFragment.this.TAG, "onSuccess: wStatus-" + data.getWarnStatu() + " iStatus-" + data.getInformStatu());
                isNeedUpdateSwitchStatus = false;
                aSwitch1.setChecked(data.getWarnStatu() == 1);
                aSwitch2.setChecked(data.getInformStatu() == 1);
                // setChecked only notifies its listener when the value actually changes, so this
                // direct call keeps the notification in line with the server even when switch2
                // already matched.
                RemoteViewHandler.getInstance(getContext()).updateNotification(data.getInformStatu() == 1);
                // Set only after the setChecked calls above, so their change callbacks are not
                // posted back to the server.
                isNeedUpdateSwitchStatus = true;
            }

            @Override
            public void onFail(CommonServerError error) {
                // On failure the switches and the flag are left as they were. If no query has
                // succeeded yet, later changes stay local.
                Log.d(WeatherMineFragment.this.TAG, "onFail: 获取用户信息失败" + error.getMsg());
            }
        });

    }


}
