/*
 * Drives the account screen: it loads the user profile and withdrawal configuration into an
 * IMineView, runs a two-step withdrawal, and limits an automatic permission dialog to once per
 * day. A withdrawal first fetches the server time through TimeStampModel, then posts the amount
 * signed together with that time through AccountNetModel. The result either opens the success page
 * or is turned into a view callback according to the server's error code. The userInfo cached by
 * getUserInfo gates withdraw, and every call into the view is guarded by the inherited isDestory
 * flag so results arriving after teardown are dropped.
 */
package com.quavafen.weather.mine.presenter;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.luckyremove.business.account.AccountDataManager;
import com.quavafen.luckyremove.business.net.CommonServerError;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.net.bean.account.RespWithdraw;
import com.quavafen.luckyremove.business.net.bean.account.UserInfo;
import com.quavafen.luckyremove.business.net.bean.account.WithdrawConfig;
import com.quavafen.luckyremove.business.net.model.AccountNetModel;
import com.quavafen.luckyremove.business.presenter.BaseSimplePresenter;
import com.quavafen.luckyremove.business.utils.PreferencesManager;
import com.quavafen.weather.mine.view.IMineView;
import com.obraren.sceneadsdk.core.SceneAdSdk;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class MinePresenter extends BaseSimplePresenter<IMineView> {


    /**
     * Kept alongside the base class copy; all view updates from network callbacks go through this
     * reference.
     */
    private IMineView uiCallback;
    private AccountNetModel mAccountNetModel;
    //自动权限弹窗上次显示日期的存储键
    private final String AUTO_PERMISSION_SHOW_KEY = "autoPermissionShowKey";
    /**
     * Supplies the server time that is bound into each signed withdrawal request.
     */
    private TimeStampModel mTimeStampModel;

    /**
     * Last profile returned by getUserInfo; it stays null until that succeeds, so withdraw before
     * then always redirects to login.
     */
    private UserInfo userInfo;

    public MinePresenter(Context context, IMineView callback) {
        super(context, callback);
        mAccountNetModel = new AccountNetModel(context);
        mTimeStampModel = new TimeStampModel(context);
        uiCallback = callback;
    }

    /**
     * Lifecycle hooks are empty; cancellation relies only on the isDestory checks inside
     * callbacks.
     */
    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    /**
     * @function 获取用户信息
     */
    public void getUserInfo() {
        if (mAccountNetModel == null) return;
        mAccountNetModel.getUserInfo(null, new NetworkResultHelper<UserInfo>() {

            @Override
            public void onSuccess(UserInfo data) {
                userInfo = data;

                // The profile is stored globally even when the presenter is already destroyed;
                // only the view update is skipped.
                AccountDataManager.setUserInfo(data);
                if (!isDestory) {
                    //当未登录，移除本地token
                    if (!userInfo.isLogin()) {
                        // A logged-out profile clears the saved token so later requests are not
                        // sent with a stale one.
                        AccountDataManager.setToken(mContext, "");
                    }
                    uiCallback.updateUserInfo(data);
                }
            }

            @Override
            public void onFail(CommonServerError error) {
                if (!isDestory) uiCallback.showError();
            }
        });
    }

    public void getWithdrawConfig(){
        // Failures are ignored, so the view keeps whatever config it showed before.
        mAccountNetModel.getWithdrawConfig(null, new NetworkResultHelper<WithdrawConfig>() {

            @Override
            public void onSuccess(WithdrawConfig data) {
                if (!isDestory) uiCallback.updateWithdrawConfig(data);
            }

            @Override
            public void onFail(CommonServerError error) {
            }
        });
    }



    public void withdraw(final float amount) {
        // Not loaded or not logged in both lead to the login route instead of a request.
        if (userInfo == null || !userInfo.isLogin()) {
            ARouter.getInstance().build("/account/login").navigation();
            return;
        }

        if (mTimeStampModel == null) return;
        mTimeStampModel.getTimeStamp(new NetworkResultHelper<Long>() {
            @Override
            public void onSuccess(Long data) {
                // The server time, not the device clock, is paired with the amount for signing.
                requestWithdraw(data, amount);
            }

            @Override
            public void onFail(CommonServerError error) {
                // Only a toast is shown here; the view's error callbacks are not called.
                Toast.makeText(mContext, "请求失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void requestWithdraw(long timeStamp, final float amount) {
        if (mAccountNetModel == null) return;

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonDataObject = new JSONObject();
        try {
            // The signed value covers the amount and time joined by an underscore, e.g. 1.5 and
            // 123456 give "1.5_123456".
            jsonDataObject.put("amount", SceneAdSdk.signRequestBody(amount + "_" + timeStamp));
            jsonObject.put("data", jsonDataObject);
            mAccountNetModel.withdraw(jsonObject, new NetworkResultHelper<RespWithdraw>() {

                @Override
                public void onSuccess(RespWithdraw data) {

                    if (!isDestory) {
                        ARouter.getInstance().build("/withdraw/success")
                                .withString("amount", String.format("%.1f", (float) data.getAmount()))
                                .withString("orderNo", data.getOrderNo())
                                .withLong("time", data.getTime())
                                .navigation();
                    }
                }

                @Override
                public void onFail(CommonServerError error) {
                    if (isDestory) return;
                    // Only code -1 carries a JSON body in the message with a nested data.code;
                    // other codes go straight to the generic failure.
                    if (error.getCode() == -1) {
                        try {
                            JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());
                            JSONObject jsonDataObject = jsonObject.getJSONObject("data");
                            // The msg and title defaults apply only when the server omits them,
                            // and are used only for code 512.
                            String msg = jsonDataObject.optString("msg", "今天提现金额已满，请每天8点再来!");
                            String title = jsonDataObject.optString("title", "如需提现，请每天8点再来!");
                            int code = jsonDataObject.getInt("code");
                            if (code == 505) {
                                uiCallback.balanceNotEnough("余额不足", "去首页赚更多现金豆");
                                return;
                            }else if (code == 510){
                                int everydayLimit = jsonDataObject.getInt("everydayLimit");
                                // Code 510 reports the limit with a remaining amount of 0, while
                                // 511 passes the server's surplusMoney.
                                uiCallback.withdrawExceedLimit(amount, 0, everydayLimit);
                                return;
                            }else if (code == 511){
                                int surplusMoney = jsonDataObject.getInt("surplusMoney");
                                int everydayLimit = jsonDataObject.getInt("everydayLimit");
                                uiCallback.withdrawExceedLimit(amount, surplusMoney, everydayLimit);
                                return;
                            }else if (code == 512){
                                uiCallback.withdrawFail(title, msg);
                                return;
                            }
                        } catch (Exception e) {
                            // A malformed body, a missing code or limit field, or an unlisted code
                            // falls through to the generic failure below.
                            e.printStackTrace();
                        }
                        uiCallback.commonNetworkFail(error.getMsg());
                    } else {
                        if (!isDestory) uiCallback.commonNetworkFail(error.getMsg());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断自动权限弹窗是否当天可以显示
     * @return true 可以显示 false不能显示
     */
    public boolean isCanShowAutoPermissionDialog(Context context){
        PreferencesManager preferencesManager = PreferencesManager.getDefaultSharedPreference(context);
        // Empty when the dialog date was never stored, so the first call ever returns true.
        String date = preferencesManager.getString(AUTO_PERMISSION_SHOW_KEY,"");
        SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
        String currentDate = format.format(System.currentTimeMillis());
        // Today's eight-digit day string is saved before the comparison, so the first call on a
        // given day returns true and every later call that day returns false, whether or not the
        // dialog is then shown.
        preferencesManager.putString(AUTO_PERMISSION_SHOW_KEY,currentDate);
        preferencesManager.commit();
        if(currentDate.equals(date)){
            return false;
        }else {
            return true;
        }
    }
}
