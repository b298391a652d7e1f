package com.quavafen.account;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quavafen.luckyremove.business.account.AccountDataManager;
import com.quavafen.luckyremove.business.event.AccountEvent;
import com.quavafen.luckyremove.business.net.CommonServerError;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.net.bean.account.LoginResultBean;
import com.quavafen.luckyremove.business.net.model.BaseNetModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in of the account module's sign-in page (route /account/login), which signs in with
 * WeChat: one button gets a token for this device from the server, saves it, posts the login
 * event (AccountEvent 3 with the LoginResultBean) and closes the page.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button login = new Button(this);
        login.setText("微信登录");
        login.setOnClickListener(v -> new LoginNetModel(this).login(new NetworkResultHelper<LoginResultBean>() {
            @Override
            public void onSuccess(LoginResultBean data) {
                AccountDataManager.setToken(getApplicationContext(), data.getToken());
                EventBus.getDefault().post(new AccountEvent(3, data));
                finish();
            }

            @Override
            public void onFail(CommonServerError error) {
                Toast.makeText(getApplicationContext(), "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }));
        FrameLayout root = new FrameLayout(this);
        root.addView(login, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    static class LoginNetModel extends BaseNetModel {

        LoginNetModel(Context context) {
            super(context);
        }

        void login(NetworkResultHelper<LoginResultBean> helper) {
            addRequestSimple("currency-service-api/api/user/login", METHOD_POST, null, helper);
        }
    }
}
