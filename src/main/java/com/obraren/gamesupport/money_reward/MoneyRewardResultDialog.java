/*
 * Shows the reward result in a full-width translucent dialog that closes only through its continue
 * button. show(response) inflates the layout fresh, fills the reward and balance texts, then shows
 * it.
 */
package com.obraren.gamesupport.money_reward;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.view.CustomDialog;

/**
 * 红包开启结果：本次领到的钱和余额
 */
public class MoneyRewardResultDialog extends CustomDialog {

    public MoneyRewardResultDialog(Activity activity) {
        super(activity, R.style.TranslucentDialog, ViewGroup.LayoutParams.MATCH_PARENT);
        // Back press and outside taps do not close it, so continue_btn is the only exit.
        setCancelable(false);
    }

    public void show(ReceiveResponse response) {
        // Content is set on each call, so the findViewById lookups that follow only work after
        // this line. The layout is the same one MoneyRewardResultDialog2 uses.
        setContentView(LayoutInflater.from(getContext()).inflate(com.obraren.gamesupport.R.layout.gamesupport_money_reward_result_dialog_layout, null));
        ((TextView) findViewById(com.obraren.gamesupport.R.id.reward_money)).setText(response.getReward());
        ((TextView) findViewById(com.obraren.gamesupport.R.id.remain_money_tv)).setText(String.format("余额 %s 元", response.getRemain()));
        // dismiss only hides the dialog; a later show(response) inflates the content again.
        findViewById(com.obraren.gamesupport.R.id.continue_btn).setOnClickListener(v -> dismiss());
        show();
    }
}
