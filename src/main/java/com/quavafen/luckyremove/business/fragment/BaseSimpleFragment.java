/*
 * Builds the page view from the subclass's layout id, binds its ButterKnife fields and creates its
 * presenter, then forwards resume, pause and destroy to that presenter. Bindings end with the
 * view, the presenter with the fragment.
 */
package com.quavafen.luckyremove.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.luckyremove.business.presenter.BasePresenter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A page with a layout of its own, ButterKnife bindings and a presenter.
 */
public abstract class BaseSimpleFragment<P extends BasePresenter> extends BaseFragment {

    protected final String TAG = getClass().getSimpleName();

    protected P mPresenter;

    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Only the first view creation makes a presenter; a rebuilt view keeps the same one and
        // its state.
        if (mPresenter == null) {
            mPresenter = getPresenter();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getPresenter may return null, so every forward checks first.
        if (mPresenter != null) {
            mPresenter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here drops references to the old views, while the presenter lives on until
        // onDestroy.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
    }

    public abstract int getContentViewId();

    protected abstract P getPresenter();
}
