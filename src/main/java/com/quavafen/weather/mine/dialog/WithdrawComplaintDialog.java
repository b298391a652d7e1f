/*
 * A dialog whose optional title and message come from a Builder and fill an inflated layout. The
 * close button only dismisses it. The complaint button opens the feedback web page on the same
 * route the mine tab uses, then dismisses. Each button also reports its click to the analytics
 * auto-tracker.
 */
package com.quavafen.weather.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.quavafen.luckyremove.business.net.NetUtils;
import com.quavafen.weather.R;

public class WithdrawComplaintDialog extends Dialog {
    private Context context;
    private String title;
    private String message;


    public WithdrawComplaintDialog(final Builder mBuilder) {
        super(mBuilder.context, R.style.common_dialog_with_dim);
        // Title removal has to be requested before setContentView at the end of the constructor,
        // because Android rejects window features once content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = mBuilder.context;
        this.title = mBuilder.title;
        this.message = mBuilder.message;

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw_complaint, null, false);

        // A null or empty title keeps whatever text the layout defines; the same holds for message
        // below.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) v.findViewById(R.id.dialog_title)).setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            ((TextView) v.findViewById(R.id.dialog_message)).setText(message);
        }

        v.findViewById(R.id.dialog_close_button).setOnClickListener(view -> {
            this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Navigation starts before dismiss, and this lambda uses the dialog's getContext to read
        // the page title string.
        v.findViewById(R.id.dialog_complaint_button).setOnClickListener(view -> {
            String feedbackUrl = NetUtils.getWebUrl("scenead_frontend_service/common?funid=11&appid=1");
            ARouter.getInstance().build("/web/CommonWebViewPage").withString("title",getContext().getString(R.string.setting_feedback))
                    .withString("html", feedbackUrl).navigation();
            this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        setContentView(v);
    }

    /**
     * Only title and message reach the dialog, and both may be left unset.
     */
    public static final class Builder {
        private Context context;
        private String title;
        private String message;
        private boolean showTipsIcon = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        /**
         * Each call creates a new dialog from the Builder's current values, and the caller still
         * has to show it.
         */
        public WithdrawComplaintDialog build() {
            return new WithdrawComplaintDialog(this);
        }
    }

}
