/*
 * Maps an ad server's JSON reply onto nested beans with fastjson: parse builds the whole tree,
 * isAdEmpty checks whether a usable first ad exists, and getAd returns that first ad. Each ad, and
 * each ad's optional video, keeps a map from short event keys to lists of report URLs, and the
 * typed getters look those keys up. The annotation interfaces hold int and String constants for
 * material types, click actions and cover timing, and SOURCE retention keeps them out of the class
 * file.
 */
package com.obraren.sceneadsdk.adtalkcore.beans;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class AdTalkResponse {
    private int status;
    private String msg;
    private String reqId;
    private String pId;
    private List<AdContent> ads;

    /**
     * Keys absent from the JSON leave their fields at Java defaults, so ads, tracks, materialInfo
     * or video may come back null.
     */
    public static AdTalkResponse parse(String adResponseJsonString) {
        return JSON.parseObject(adResponseJsonString, AdTalkResponse.class);
    }

    /**
     * Only the first ad counts: the result is true for a null or empty list, or when the first ad
     * has no materialInfo. For example, ads=[{materialInfo:null},{...}] counts as empty even
     * though a second ad is present.
     */
    public boolean isAdEmpty() {
        return ads == null || ads.size() == 0 || ads.get(0).materialInfo == null;
    }

    /**
     * Call this only after isAdEmpty returns false, because a null or empty list makes it throw.
     */
    public AdContent getAd() {
        return ads.get(0);
    }

    @Data
    public static final class AdContent {
        private String adUniqKey;
        private String landingUrl;
        private String deeplink;
        private int adAction;
        /**
         * isAdEmpty tests this field of the first ad.
         */
        private AdContentDetail materialInfo;
        private Map<String, List<String>> tracks;

        /**
         * Each report getter returns the URL list stored under a fixed key in tracks, or null when
         * the key is absent; tracks itself must be non-null or the lookup throws.
         */
        public List<String> getClickReportUrl() {
            return tracks.get("clk");
        }

        public List<String> getShowReportUrl() {
            return tracks.get("imp");
        }

        public List<String> getDownloadStartReportUrl() {
            return tracks.get("dost");
        }

        public List<String> getDownloadDoneReportUrl() {
            return tracks.get("docp");
        }

        public List<String> getInstallStartReportUrl() {
            return tracks.get("inst");
        }

        public List<String> getInstallDoneReportUrl() {
            return tracks.get("incp");
        }

        public List<String> getDeepLinkClickReportUrl() {
            return tracks.get("dptk");
        }
    }

    /**
     * 广告详情
     */
    @Data
    public static final class AdContentDetail {
        private int materialType;
        private String title;
        private String desc;
        private List<String> imgList;
        private int materialWidth;
        private int materialHeight;

        private String appName;
        private String packageName;
        private int appSize;
        /**
         * 评论数
         */
        private int appComments;
        /**
         * app 评分
         */
        private float appRating;

        private Video video;
    }

    /**
     * 视频相关
     */
    @Data
    public static final class Video {
        private List<MediaFile> mediaFiles;
        private Map<String, List<String>> videoTracking;
        /**
         * 视频总时间
         */
        private int duration;
        /**
         * 封面
         */
        private List<CoverAd> coverAds;

        /**
         * These getters use the same lookup as the ad track getters, but against videoTracking;
         * the 25, 50 and 75 percent getters read vfirst, vsecond and vthird in that order.
         */
        public List<String> getVideoStartReportUrl() {
            return videoTracking.get("vstart");
        }

        public List<String> getVideoPlayPercent25ReportUrl() {
            return videoTracking.get("vfirst");
        }

        public List<String> getVideoPlayPercent50ReportUrl() {
            return videoTracking.get("vsecond");
        }

        public List<String> getVideoPlayPercent75ReportUrl() {
            return videoTracking.get("vthird");
        }

        public List<String> getVideoPlayEndReportUrl() {
            return videoTracking.get("vcomplete");
        }

        public List<String> getVideoPlaySkipReportUrl() {
            return videoTracking.get("vskip");
        }

        public List<String> getVideoPlayCloseReportUrl() {
            return videoTracking.get("vclose");
        }

        public List<String> getOpenAfterInstallReportUrl() {
            return videoTracking.get("open");
        }
    }

    /**
     * 媒体资源
     */
    @Data
    public static final class MediaFile {
        private String src;
        private int width;
        private int height;
    }

    @Data
    public static final class CoverAd {
        private int width;
        private int height;
        private String resource;
        private int type;
        /**
         * 播放时刻
         */
        private String occasion;
    }

    /**
     * 广告类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdType {
        /**
         * 三图广告
         */
        int threeImgOneTitle = 1;
        /**
         * 大图广告
         */
        int bigImgTitle = 2;
        /**
         * 左图右描述
         */
        int leftImgRightDesc = 3;
        /**
         * 激励视频
         */
        int rewardVideo = 4;
    }

    /**
     * 点击事件的事件类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdTalkClickType {
        /**
         * 下载
         */
        int download = 1;
        /**
         * 跳转链接
         */
        int jumpUrl = 2;
    }

    /**
     * Holds the String constants start and over, which have the same type as CoverAd.occasion.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Occasion {
        String start = "start";
        String over = "over";
    }
}
