/*
 * Maps an ad-server JSON reply onto nested data classes and tells whether the returned ad format
 * is a video one. parse hands the whole text to fastjson, which fills the outer status, msg and
 * data fields, then each Data, AdInfo, ImageInfo, AdTracking and VideoPercent object through the
 * setters that Lombok generates. The annotation interfaces only hold int constants for comparison
 * with the format and open_type fields.
 */
package com.obraren.sceneadsdk.adtalkcore.beans;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import lombok.Getter;

@lombok.Data
public class AdTalkAdResponse {

    /***
     * 广告类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdType {
        /**
         * These values are compared against Data.format; only interactionVideo and rewardVideo
         * count as video in isVideoAdType, so feed (42) or banner (2) yield false.
         */
        int banner = 2;
        int feed = 42;
        int rewardVideo = 94;
        int appWall = 3;
        int interaction = 279;
        // 原生插屏
        int interactionVideo = 287;
    }

    /****
     * 前端打开的方式定义
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OpenType {
        /**
         * Matched against AdInfo.open_type as plain ints; the set is not contiguous, since
         * innerBrowser jumps to 8 after outsideBrowser at 4.
         */
        int other = 0;
        int appStore = 1;
        int googlePlay = 2;
        int apk = 3;
        int outsideBrowser = 4;
        //内置浏览器
        int innerBrowser = 8;
    }

    /***
     * 转化数据需要上报的的事件类型定义
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportType {
        // 正常
        int defaultReport = 0;
        // 需要针对腾讯额外上报的事件
        int gdtReport = 1;
    }

    /***********************************************************************
     *   外部类字段及相应方法定义
     ***********************************************************************/

    private int status;
    private String msg;
    private Data data;


    /**
     * Guards against a missing data object first, so a reply without data returns false instead of
     * throwing; format 287 or 94 returns true.
     */
    public boolean isVideoAdType() {
        return data != null && (data.format == AdType.interactionVideo || data.format == AdType.rewardVideo);
    }

    /**
     * One fastjson call builds the full nested tree, and malformed JSON surfaces as fastjson's
     * JSONException rather than a checked exception.
     */
    public static AdTalkAdResponse parse(String content) {
        return JSON.parseObject(content, AdTalkAdResponse.class);
    }


    /***********************************************************************
     *   内部类Data字段及相应方法定义,以及Data内部开放对应方法
     ***********************************************************************/
    @lombok.Data
    public static final class Data {
        @Getter
        private int replace_params_switch;
        @Getter
        private int format;
        @Getter
        private String append_params;
        @Getter
        private List<AdInfo> ad_info;
    }






    /**********************************************************************************************
    * 以下为Data中用到的内部类
     *************************************************************************************************/



    @lombok.Data
    public static final class AdInfo {
        @Getter
        private  String id;
        @Getter
        private String title;
        @Getter
        private String body;
        @Getter
        private String package_name;
        @Getter
        private String icon;
        /**
         * Each ImageInfo entry carries its own url and resolution strings.
         */
        @Getter
        private List<ImageInfo> image_list;
        @Getter
        private String video_url;
        @Getter
        private int video_length;
        @Getter
        private long video_size;
        @Getter
        private String video_resolution;
        /**
         * These lists may be absent in the JSON, leaving the field null rather than empty.
         */
        @Getter
        private List<String> impression_url;
        @Getter
        private  String click_url;

        @Getter
        private List<String> notice_url;
        @Getter
        private  float rating;
        @Getter
        private String cta;
        @Getter
        private int open_type;
        @Getter
        private String deeplink;
        @Getter
        private List<String> deeplink_notice_url;
        @Getter
        private int advertiser_type;
        /**
         * Groups URL lists keyed by playback, mute, download, install and app-open events,
         * alongside percentage-based playback entries.
         */
        @Getter
        private AdTracking ad_tracking;
    }

    @lombok.Data
    public static final class ImageInfo {
        @Getter
        private String url;
        @Getter
        private String resolution;

    }

    @lombok.Data
    public static final class AdTracking {
        /**
         * Each VideoPercent entry pairs an int rate with a single URL, unlike the plain string
         * lists below.
         */
        @Getter
        private List<VideoPercent> play_percentage;
        @Getter
        private List<String> unmute;
        @Getter
        private List<String> mute;
        @Getter
        private List<String> video_close;
        @Getter
        private List<String> down_start;
        @Getter
        private List<String> down_end;
        @Getter
        private List<String> install_start;
        @Getter
        private List<String> install_end;
        @Getter
        private List<String> app_open;
        @Getter
        private List<String> video_loaded;
    }

    @lombok.Data
    public static final class VideoPercent {
        @Getter
        private int rate;
        @Getter
        private String url;
    }

}
