/*
 * Lifecycle calls a page forwards to its presenter: pause, resume, destroy.
 */
package com.quavafen.luckyremove.business.presenter;

public interface BasePresenter {
    void pause();

    void resume();

    void destroy();
}
