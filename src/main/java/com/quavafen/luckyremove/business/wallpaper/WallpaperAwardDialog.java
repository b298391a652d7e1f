/*
 * Activity that shows a wallpaper reward. The bean passed as the "model" Intent extra fills four
 * texts: the awarded beans, their yuan value at 1000 beans per yuan, the balance, and the yuan
 * still needed to reach 10. Its confirm button returns result code 0x1878 and finishes.
 */
package com.quavafen.luckyremove.business.wallpaper;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.quavafen.luckyremove.business.activity.BaseActivity;
import com.obraren.stepaward.business.R;

public class WallpaperAwardDialog extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_wallpaper_award_dialog;
    }

    private TextView tv_award_bean;
    private TextView tv_award_cash;
    private TextView tv_cash_remain;
    private TextView tv_need_more;
    private WallpaperAwardBean bean;

    /**
     * Any bean set here is replaced in onCreate by the Intent extra, which is null when the extra
     * is missing.
     */
    public void setBean(WallpaperAwardBean bean) {
        this.bean = bean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("KRTAG", "onCreate: WallpaperAwardDialog");
        bean = (WallpaperAwardBean) getIntent().getSerializableExtra("model");
        tv_award_bean = findViewById(R.id.tv_award_bean);
        tv_award_cash = findViewById(R.id.tv_award_cash);
        tv_cash_remain = findViewById(R.id.tv_cash_remain);
        tv_need_more = findViewById(R.id.tv_need_more);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // The caller receives this code in its activity result.
            setResult(0x1878);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (bean != null) {
            tv_award_bean.setText("+" + bean.getUsercoindetaildto().getOperateCoin() + "现金豆");
            // Dividing by 1000.0 keeps the fraction, so 500 gives 0.5 rather than 0.
            tv_award_cash.setText("(≈" + bean.getUsercoindetaildto().getOperateCoin() / 1000.0 + "元)");
            tv_cash_remain.setText("现金豆余额：" + bean.getUsercoindto().getCoin());
            // Distance to the 10 yuan threshold, e.g. a balance of 3500 gives 10 − 3.5 = 6.5;
            // counted in beans, so one division gives the shortest amount.
            tv_need_more.setText("再赚" + (10000 - bean.getUsercoindto().getCoin()) / 1000.0 + "元即可提现");
        }
    }


    @Override
    protected void initView() {

    }
}
