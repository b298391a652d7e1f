/*
 * Callback through which the main screen receives the bottom tab list once loading ends.
 */
package com.quavafen.colorball.module.main.view;

import com.quavafen.colorball.module.main.bean.MainTabBean;

import java.util.List;

public interface IMainActivity {
    /**
     * @param tabs     the tabs to show, or null when they could not be loaded
     * @param hasCache whether cached tabs are shown already
     */
    void updateTabView(List<MainTabBean> tabs, boolean hasCache);
}
