/*
 * Shows a red-packet dialog with an open icon and a close button, and reports the user's choice
 * through an optional RedpacketListener. onViewCreated binds the three views, makes the close
 * button visible 3000 ms later through DelayedTaskRunner, and attaches both click handlers.
 * Closing dismisses first and then calls onClose; opening calls onConfirm first and then dismisses
 * with state loss allowed. The remaining overrides forward lifecycle events to the Sensors Data
 * trackers.
 */
package com.quavafen.luckyremove.business.wallpaper;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.luckyremove.base.thread.DelayedTaskRunner;
import com.obraren.stepaward.business.R;

public class SetWallpaperRedpacketDialog extends DialogFragment {

    /**
     * Null after the no-argument constructor, as when the framework recreates the fragment; both
     * buttons then only dismiss.
     */
    private RedpacketListener mListener;
    /**
     * These views are bound in onViewCreated and are null before it runs.
     */
    TextView tv_title;
    ImageView iv_close;
    ImageView iv_open;

    public SetWallpaperRedpacketDialog() {
    }

    public SetWallpaperRedpacketDialog(RedpacketListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // There is no setStyle call, so the DialogFragment default style and frame apply.
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_wallpaper_redpacket_dialog, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_title = view.findViewById(R.id.tv_title);
        iv_close = view.findViewById(R.id.iv_close);
        iv_open = view.findViewById(R.id.img_icon);
        DelayedTaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_close.setVisibility(View.VISIBLE);
            }
        }, 3 * 1000);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Plain dismiss throws if the host has already saved its state; onClose is heard
                // only after the dismissal is requested.
                dismiss();
                if (mListener != null) {
                    mListener.onClose();
                }
                // Click tracking is reported after the handler's own work.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        iv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Log.i("KRTAG", "onClick: 点击壁纸-领取");
                // onConfirm runs while the dialog is still showing, before the state-loss-tolerant
                // dismissal below.
                if (mListener != null) {
                    mListener.onConfirm();
                }
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Implemented by the host; onClose comes from the close button and onConfirm from the open
     * icon.
     */
    public interface RedpacketListener {
        /**
         * 关闭按钮监听
         */
        void onClose();

        /**
         * 确定按钮监听
         */
        void onConfirm();
    }
}
