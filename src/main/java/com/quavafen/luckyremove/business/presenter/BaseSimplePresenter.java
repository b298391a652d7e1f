/*
 * Base presenter holding the context and view it was given; pause and resume do nothing, and
 * destroy only raises the flag, leaving mView set.
 */
package com.quavafen.luckyremove.business.presenter;

import android.content.Context;

import com.quavafen.luckyremove.business.activity.IBaseView;

public abstract class BaseSimplePresenter<V extends IBaseView> implements BasePresenter {

    /**
     * Stored as passed, unlike BaseNetModel, which keeps the application context.
     */
    protected Context mContext;
    protected V mView;
    /**
     * Set by destroy; network callbacks check it before they touch mView.
     */
    protected boolean isDestory;

    public BaseSimplePresenter(Context context, V view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        isDestory = true;
    }
}
