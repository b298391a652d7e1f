/*
 * Mutable static fields that the Application sets through plain setters and the rest of the app
 * reads: the product id, vendor and WeChat app ids and keys, the app icon id and the default
 * channel. Nothing here checks or guards the values, and a setter can overwrite a field at any
 * time.
 */
package com.quavafen.luckyremove.business.consts;

/**
 * The product's keys, set once by the Application from its BuildConfig.
 */
public class IGlobalConsts {
    /**
     * Fields read before their setters run hold null, or 0 for APP_ICON_ID.
     */
    public static String PRODUCT_ID;
    public static String XIAOMI_APP_ID;
    public static String XIAOMI_APP_KEY;
    public static String WX_APP_ID;
    public static String WX_APP_SECRET;
    public static String OPPO_APP_KEY;
    public static String OPPO_APP_SECRET;
    public static String MEIZU_APP_ID;
    public static String MEIZU_APP_KEY;
    public static int APP_ICON_ID;
    /**
     * Integer rather than int, so null can mean there is no default channel, and ChannelUtils then
     * returns "".
     */
    public static Integer DEFAULT_CHANNEL;

    public static void setProductId(String productId) {
        PRODUCT_ID = productId;
    }

    public static void setXiaomiAppId(String xiaomiAppId) {
        XIAOMI_APP_ID = xiaomiAppId;
    }

    public static void setXiaomiAppKey(String xiaomiAppKey) {
        XIAOMI_APP_KEY = xiaomiAppKey;
    }

    public static void setWxAppId(String wxAppId) {
        WX_APP_ID = wxAppId;
    }

    public static void setWxAppSecret(String wxAppSecret) {
        WX_APP_SECRET = wxAppSecret;
    }

    public static void setOppoAppKey(String oppoAppKey) {
        OPPO_APP_KEY = oppoAppKey;
    }

    public static void setOppoAppSecret(String oppoAppSecret) {
        OPPO_APP_SECRET = oppoAppSecret;
    }

    public static void setMeizuAppId(String meizuAppId) {
        MEIZU_APP_ID = meizuAppId;
    }

    public static void setMeizuAppKey(String meizuAppKey) {
        MEIZU_APP_KEY = meizuAppKey;
    }

    public static void setAppIconId(int appIconId) {
        APP_ICON_ID = appIconId;
    }

    public static void setDefaultChannel(Integer defaultChannel) {
        DEFAULT_CHANNEL = defaultChannel;
    }
}
