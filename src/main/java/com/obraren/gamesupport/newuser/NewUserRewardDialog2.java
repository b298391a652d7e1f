/*
 * Shows a full-screen, non-cancelable reward dialog for a received reward, with one of two layouts
 * picked by the product id. `show(response)` stores the response and sets the inherited `mCode`
 * and `mDialogType` before showing. `onCreate` builds the view from the product id, and `onStart`
 * fills in the amounts from the stored response. The continue button dismisses the dialog.
 */
package com.obraren.gamesupport.newuser;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.gamesupport.base.dialog.CloseWithInteractionAdDialog;
import com.obraren.gamesupport.controller.StatisticsController;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.util.graphics.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

public class NewUserRewardDialog2 extends CloseWithInteractionAdDialog implements View.OnClickListener{
    private TextView mRemainMoneyTv;
    private TextView mCoinTv;
    private ReceiveResponse mReceiveResponse;

    /**
     * Not cancelable, so back presses and outside taps don't close it; the continue button is the
     * close path handled here.
     */
    public NewUserRewardDialog2(Context context) {
        super(context, R.style.TranslucentDialog, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resId;
        Typeface remainTypeface = null;
        // The product id decides the branch: 18705 gets the reward layout, a show event and a
        // button animation, while 18711 gets the general layout with a custom font.
        int prdId = Integer.valueOf(SceneAdSdk.getPrdid());
        if (prdId >= 18700 && prdId <= 18710) {
            resId = com.obraren.gamesupport.R.layout.gamesupport_new_user_reward_dialog2_layout;
            Map<String, Object> map = new HashMap<>();
            map.put("red_packet_kinds", "新手红包");
            map.put("red_packet_video", false);
            StatisticsController.getInstance(getContext()).track("red_packet_show", map);
        } else {
            resId = com.obraren.gamesupport.R.layout.gamesupport_general_new_user_reward_result_dialog2_layout;
            // A failed font load is ignored, which leaves `remainTypeface` null and keeps the
            // layout's default font.
            try {
                remainTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/DIN Alternate Bold.ttf");
            } catch (Exception ignore) {
            }
        }
        setContentView(LayoutInflater.from(getContext()).inflate(resId, null));

        //特定产品ID
        if (prdId >= 18700 && prdId <= 18710) {
            // The animation runs only in the branch that uses the reward layout.
            Animation anim = AnimationUtils.loadAnimation(activity, com.obraren.gamesupport.R.anim.gamesupport_double_btn_tag_anim);
            findViewById(com.obraren.gamesupport.R.id.continue_btn).startAnimation(anim);
        }
        initSize();
        StatusBarUtil.translateDialog(getWindow());
        mRemainMoneyTv = findViewById(com.obraren.gamesupport.R.id.remain_money_tv);
        // Either layout may lack this view, so the font is set only when both the font and the
        // view exist.
        if (remainTypeface != null && mRemainMoneyTv != null) {
            mRemainMoneyTv.setTypeface(remainTypeface);
        }
        mCoinTv = findViewById(com.obraren.gamesupport.R.id.tv_coin);
        findViewById(com.obraren.gamesupport.R.id.continue_btn).setOnClickListener(this);
    }

    /**
     * Stretches the window to fill the screen in both directions.
     */
    private void initSize() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    public void show(ReceiveResponse response) {
        // A null response returns without showing, so `onStart` always sees a stored response
        // after this path.
        if (response == null) {
            return;
        }
        mReceiveResponse = response;
        // These inherited fields are set before `super.show()` so the superclass sees them when
        // showing.
        mCode = "3zvWvBOAvsGC";
        mDialogType = 2;
        super.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // `onStart` runs on each show; with no response stored, the texts keep their layout
        // defaults.
        if(mReceiveResponse == null) {
            return;
        }
        mRemainMoneyTv.setText(mReceiveResponse.getRemain());
        if (mCoinTv != null) {
            // The coin text is parsed as an integer, so "120" becomes "≈120" followed by the
            // suffix.
            mCoinTv.setText(String.format("≈%d现金豆", Integer.valueOf(mReceiveResponse.getCoinRemain())));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == com.obraren.gamesupport.R.id.continue_btn) {
            dismiss();
        }
        // Every click is reported to analytics, including the click after the dialog is dismissed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
