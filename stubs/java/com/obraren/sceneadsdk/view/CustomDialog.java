package com.obraren.sceneadsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in of the scene ad SDK's base dialog: keeps the Activity it shows over and its content view.
 */
public class CustomDialog extends Dialog {

    protected Activity activity;
    private final int mWidth;
    private View mContentView;

    public CustomDialog(Context context, int theme, int width) {
        super(context, theme);
        activity = context instanceof Activity ? (Activity) context : null;
        mWidth = width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mContentView = view;
    }

    public View getContentView() {
        return mContentView;
    }

    /** The Activity is gone or going, so nothing more is shown over it. */
    public boolean isDestroy() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
