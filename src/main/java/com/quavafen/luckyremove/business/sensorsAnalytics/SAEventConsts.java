/*
 * Event name constants for the analytics layer; each value is the event key string sent when
 * reporting, so changing a value changes which event receives the data.
 */
package com.quavafen.luckyremove.business.sensorsAnalytics;

public interface SAEventConsts {
    /**
     * 1、所有的点击事件都包含下列公共属性
     * 【点击事件】
     * window_name：string；弹窗名称
     * ck_name：string；操作文案;点击后弹窗显示文案
     */
    String ALL_CLICK = "all_click";

    /**
     * Kept separate from ALL_CLICK; the two constants have different values and report different
     * events.
     */
    String APP_CLICK = "app_click";

    /**
     * 首页今日头条和天气预报
     */
    String TAB_VIEW = "tab_view";

    /**
     * 展示天气预报内容
     */
    String WETHER_VIEW = "wether_view";

    /**
     * 天气预报（修改城市、关闭）
     */
    String WEATHER_FORECAST = "weather_forecast";

    /**
     * 今日签到页面
     */
    String CHECK_IN = "check_in";

    /**
     * 展示弹窗
     */
    String POP_SHOW = "pop_show";

    /**
     * 展示广告位
     */
    String POS_SHOW = "pos_show";

    /**
     * 德鲁伊上报数据基础
     */
    String APP_DATA_BASE = "app_data_base";

    /**
     * The value mixes cases ("ck_Tab"), and event keys are matched as exact strings.
     */
    String CK_TAB = "ck_Tab";

    String PAGE_VIEW = "page_view";

    /**
     * Unlike the snake_case values around it, this one is "PageDuration" and has to be kept
     * exactly as written.
     */
    String PAGEDURATION = "PageDuration";

    String LOCATION_DLG = "location_dlg";

    String PERMANENT_NOTICE = "permanent_notice";

    String STORAGE_PERMISSION = "storage_permission";

    String USER_PERMISSION = "user_permission";

    String MY_TAB = "my_tab";

    String WE_NP_PROCESS = "we_np_process";

    String WEATHER_PUSH = "weather_push";
}
