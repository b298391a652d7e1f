/*
 * Base for main-screen pages with a one-time setup hook and no-op tab-reselect and back-press
 * handlers for subclasses to override.
 */
package com.quavafen.luckyremove.business.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A page of the main screen. firstInit runs once, when the page's view is first created.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Lives on the fragment instance, so a rebuilt view does not run firstInit again.
     */
    private boolean mInited;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!mInited) {
            mInited = true;
            // Runs after onCreateView, so views bound there are ready.
            firstInit();
        }
    }

    public void firstInit() {
    }

    /**
     * The tab of this page was tapped again while selected.
     */
    public void onReselected() {
    }

    /**
     * @return true when the page consumed the back press
     */
    public boolean onBackPressed() {
        return false;
    }
}
