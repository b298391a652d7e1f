package com.quavafen.account;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.luckyremove.business.account.AccountDataManager;
import com.quavafen.luckyremove.business.event.AccountEvent;
import com.quavafen.luckyremove.business.net.CommonServerError;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.net.bean.account.LoginResultBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in of the account module's transparent sign-in (route /account/transparentLogin): with no
 * page of its own it signs in as LoginActivity does, posts the login event, then for withdrawType 1
 * opens the ball withdraw page with the given ballCount, and closes.
 */
public class TransparentLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int ballCount = getIntent().getIntExtra("ballCount", 0);
        int withdrawType = getIntent().getIntExtra("withdrawType", 0);
        new LoginActivity.LoginNetModel(this).login(new NetworkResultHelper<LoginResultBean>() {
            @Override
            public void onSuccess(LoginResultBean data) {
                AccountDataManager.setToken(getApplicationContext(), data.getToken());
                EventBus.getDefault().post(new AccountEvent(3, data));
                if (withdrawType == 1) {
                    ARouter.getInstance().build("/withdraw/detail/ball").withInt("ballCount", ballCount).navigation();
                }
                finish();
            }

            @Override
            public void onFail(CommonServerError error) {
                Toast.makeText(getApplicationContext(), "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
