/*
 * Template onCreate for the app's activities: subclasses supply only the layout id and initView.
 */
package com.quavafen.luckyremove.business.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import butterknife.ButterKnife;

/**
 * Injects the route's extras, sets the layout of getContentViewId, binds the ButterKnife views
 * and then runs initView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNeedTranslateBar()) {
            // The flag is set before setContentView, so the first layout already draws under a
            // translucent status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Injection runs before initView, so route extras are already in their fields when
        // initView reads them.
        ARouter.getInstance().inject(this);
        setContentView(getContentViewId());
        // Binding must follow setContentView, because the views it looks up exist only after
        // inflation.
        ButterKnife.bind(this);
        initView();
    }

    protected boolean isNeedTranslateBar() {
        return false;
    }

    protected abstract int getContentViewId();

    protected abstract void initView();
}
