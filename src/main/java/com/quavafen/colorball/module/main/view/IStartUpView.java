package com.quavafen.colorball.module.main.view;

/**
 * StartupView implements both; each switches between showing the guide background and showing the
 * ad cover.
 */
public interface IStartUpView {

    void hideLaunchView();

    void setReviewStatus();
}
