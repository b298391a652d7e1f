/*
 * Property key constants attached to analytics events; each value is the property name sent with
 * an event, so values must stay stable for reports to keep matching. Keys are grouped loosely by
 * the feature that sets them, such as dialogs, permissions, check-in and weather.
 */
package com.quavafen.luckyremove.business.sensorsAnalytics;

public interface SAPropertyConsts {

    /**
     * 页面标题
     */
    String TITLE = "title";

    /**
     * 弹窗名称
     */
    String WINDOW_NAME = "window_name";

    /**
     * 操作文案,点击后弹窗显示文案
     */
    String CK_NAME = "ck_name";

    /**
     * The value is all lowercase ("contentid"), with no separator between the words.
     */
    String CONTENTID = "contentid";

    String ELEMENT_CONTENT = "element_content";

    /**
     * ACTIVITY_ID, ACTIVITY_NAME and ACTIVITY_TYPE describe the same activity and are meant to be
     * reported together.
     */
    String ACTIVITY_ID = "activity_id";

    String ACTIVITY_NAME = "activity_name";

    String ACTIVITY_TYPE = "activity_type";

    /**
     * SA_PAGE and PAGE are separate keys ("sa_page" and "page") and are not interchangeable.
     */
    String SA_PAGE = "sa_page";

    String PAGE = "page";

    String DATA_NAME = "data_name";

    String EVENT_DURATION = "event_duration";

    String TYPE_NUMB = "type_numb";

    /**
     * DIALOG_STATE and DLG_STATE look alike but send different keys, so the two must not be
     * swapped.
     */
    String DIALOG_STATE = "dialog_state";

    String DIALOG_TYPE = "dialog_type";


    String NOTICE_STATE = "notice_state";

    String DLG_STATE = "dlg_state";

    /**
     * Paired with the STORAGE_PERMISSION and USER_PERMISSION event names and their matching
     * events.
     */
    String IS_STORAGE_PERMISSION = "is_storage_permission";

    String IS_USER_PERMISSION = "is_user_permission";

    String MY_TAB_STATE = "my_tab_state";

    String GET_COIN = "get_coin";

    String DLG_ENTER = "dlg_enter";

    String NP_PROCESS = "np_process";

    String IS_GET_COUPON = "is_get_coupon";

    String SAVE_LOCATION = "save_location";
    /**
     * 签到入口
     */
    String CHECK_IN_ENTRY = "check_in_entry";
    /**
     * 累计签到天数
     */
    String TOTAL_CHECKIN_TIME="total_checkin_time";
    /**
     * 今日签到天数
     */
    String TODAY_CHECKIN_TIME="today_checkin_time";

    String QUIT_DIALOG = "quit_dialog";

    /**
     * 天气预报的日期类型:当日,1天后,2天后
     */
    String WEATHER_FORECAST_TYPE = "weather_forecast_type";

    /**
     * 1表示展开,其他表示收起
     */
    String WETHER_VIEW_STATE = "wether_view_state";

    String ISOPEN_SWITCH = "isopen_switch";

    String CK_MODULE = "ck_module";
}
