/*
 * Shows a frameless loading dialog whose image spins one turn every 500 ms, and closes it on its
 * own two seconds after its view is created. The timer is posted through DelayedTaskRunner from
 * onViewCreated. When it fires, the dialog is dismissed if it is still added, and then the
 * optional DismissListener is called. The lifecycle overrides only forward events to the Sensors
 * Data FragmentTrackHelper after calling super.
 */
package com.quavafen.luckyremove.business.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.luckyremove.base.thread.DelayedTaskRunner;
import com.obraren.stepaward.business.R;

public class WatchAdLoadingDialog extends DialogFragment {

    private View mLoading;
    /**
     * Null when the no-argument constructor was used; the timer then still dismisses the dialog
     * but reports to no one.
     */
    private DismissListener mListener;

    /**
     * Fragments must keep a public no-argument constructor so the framework can recreate them; a
     * recreated instance has no listener, because the listener is held only in a field.
     */
    public WatchAdLoadingDialog() {
    }

    public WatchAdLoadingDialog(DismissListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is built, which is why it is applied here rather
        // than in onCreateView.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.customDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_watch_ad_loading_dialog, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLoading = view.findViewById(R.id.img_loading);
        // At 500 ms per full turn, the image spins four times during the two-second wait.
        startRotateByViewAnim(mLoading, 500);

        // By the time this runs, the host may already have saved its state, so
        // dismissAllowingStateLoss is used where plain dismiss would throw; an instance no longer
        // added (e.g. replaced after a rotation) is not dismissed. The listener is told only after
        // the dismissal is requested.
        DelayedTaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        }, 2 * 1000);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void startRotateByViewAnim(View view, long durationMillis) {
        if (view == null) {
            return;
        }
        // Pivots at half the view's own width and height, so the image turns about its centre.
        Animation rotateAnim = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnim.setDuration(durationMillis);
        // The spin never stops on its own and ends only when the view goes away.
        rotateAnim.setRepeatCount(Animation.INFINITE);

        // Passing false lets the rotation keep its own interpolator instead of one shared by the
        // set.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(rotateAnim);
        view.startAnimation(animationSet);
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
     * Called by the two-second timer, whether or not the dialog was still added when it fired.
     */
    public interface DismissListener {
        /**
         * dismiss监听
         */
        void onDismiss();
    }
}
