/*
 * Follows the same flow as MoneyRewardResultDialog but builds on CloseWithInteractionAdDialog. It
 * records the response code in mCode before showing, and its balance line also states the
 * withdrawal threshold.
 */
package com.obraren.gamesupport.money_reward;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.gamesupport.base.dialog.CloseWithInteractionAdDialog;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.sceneadsdk.R;

/**
 * 业务红包开启结果：本次领到的钱、余额和提现门槛
 */
public class MoneyRewardResultDialog2 extends CloseWithInteractionAdDialog {

    public MoneyRewardResultDialog2(Activity activity) {
        super(activity, R.style.TranslucentDialog, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
    }

    public void show(ReceiveResponse response) {
        // Set before the view is built, so mCode is already filled when the dialog appears.
        mCode = response.getCode();
        // Inflated on every call. With remain "1.5" and withdrawLimited "10", the balance line
        // reads 余额 1.5 元，满10元可提现; a null value prints as "null".
        setContentView(LayoutInflater.from(getContext()).inflate(com.obraren.gamesupport.R.layout.gamesupport_money_reward_result_dialog_layout, null));
        ((TextView) findViewById(com.obraren.gamesupport.R.id.reward_money)).setText(response.getReward());
        ((TextView) findViewById(com.obraren.gamesupport.R.id.remain_money_tv)).setText(
                String.format("余额 %s 元，满%s元可提现", response.getRemain(), response.getWithdrawLimited()));
        findViewById(com.obraren.gamesupport.R.id.continue_btn).setOnClickListener(v -> dismiss());
        show();
    }
}
