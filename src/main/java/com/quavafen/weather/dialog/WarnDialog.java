/*
 * Warning dialog whose background, top image and confirm button are all styled by one level value.
 * show(level, title, message) stores the values and then shows the dialog. onStart applies them by
 * setting that level on each view's LevelListDrawable and writing the two texts. Because onStart
 * casts those three drawables, the layout must give those views level-list drawables.
 */
package com.quavafen.weather.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.quavafen.weather.R;

public class WarnDialog extends Dialog {

    /**
     * Filled in onStart; the level set on each one chooses which of its items is drawn.
     */
    LevelListDrawable rlBgBackground;
    LevelListDrawable ivTopBgBackground;
    LevelListDrawable confirmBgBackground;
    private RelativeLayout rlBg;
    private ImageView ivTop;
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvConfirm;
    private int level;
    private String title;
    private String message;

    public WarnDialog(@NonNull Activity activity) {
        super(activity, R.style.Theme_CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_weather_warn, null);
        setContentView(root);


        rlBg = root.findViewById(R.id.rl_bg);
        ivTop = root.findViewById(R.id.iv_top);
        tvTitle = root.findViewById(R.id.tv_title);
        tvMessage = root.findViewById(R.id.tv_message);
        tvConfirm = root.findViewById(R.id.tv_confirm);


        // The only button closes the dialog and records the click.
        tvConfirm.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Values are stored before super.show(), because onStart runs during that call and reads them.
     */
    public void show(int level, String title, String message) {
        this.level = level;
        this.title = title;
        this.message = message;
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        rlBgBackground = (LevelListDrawable) rlBg.getBackground();
        // The same level goes to all three drawables, so the background, icon and button stay in
        // step.
        rlBgBackground.setLevel(level);

        ivTopBgBackground = (LevelListDrawable) ivTop.getDrawable();
        ivTopBgBackground.setLevel(level);

        confirmBgBackground = (LevelListDrawable) tvConfirm.getBackground();
        confirmBgBackground.setLevel(level);

        tvTitle.setText(title);
        tvMessage.setText(message);
    }
}
