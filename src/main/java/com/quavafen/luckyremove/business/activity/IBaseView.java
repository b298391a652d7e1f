/*
 * Callbacks a list screen receives: error, empty, and the end of load-more and of refresh.
 */
package com.quavafen.luckyremove.business.activity;

public interface IBaseView {
    void showError();

    void showEmpty();

    void finishLoadMore();

    void finishRefresh();
}
