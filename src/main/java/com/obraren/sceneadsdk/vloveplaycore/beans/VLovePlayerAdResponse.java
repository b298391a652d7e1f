/*
 * Models the JSON answer to an ad request as a tree of mutable beans: a top-level status and
 * message, a payload with a format code, and a list of ads, each with images, video metadata,
 * report URLs and tracking URLs grouped by event. parse builds the tree from a JSON string through
 * fastjson, which matches JSON keys to these properties by name, so renaming a field such as
 * ad_info changes which key it reads. Lombok's @Data generates the getters, setters, equals,
 * hashCode and toString that fastjson and callers rely on. isVideoAdType checks the payload's
 * format code against the AdType constants. The annotation types only group int constants, and
 * source retention keeps them out of the compiled classes.
 */
package com.obraren.sceneadsdk.vloveplaycore.beans;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 类描述：友好播视频数据实体
 */
@lombok.Data
public class VLovePlayerAdResponse {
    /**
     * 状态
     */
    private int status;
    /**
     * 描述，针对错误代码的描述信息
     */
    private String msg;
    /**
     * 数据
     */
    private Data data;

    /**
     * 是否是有效的视频广告类型
     * @return boolean
     */
    public boolean isVideoAdType() {
        // A response with no payload, such as one parsed from JSON without a "data" key, counts as
        // not a video ad instead of throwing a NullPointerException.
        if (data == null) {
            return false;
        }
        // Only the two video codes match: format 94 (reward video) or 287 (video interstitial)
        // gives true, while 279 (image interstitial) or 42 (feed) gives false, and an absent
        // format reads as 0 and also gives false.
        return data.getFormat() == AdType.rewardVideo || data.getFormat() == AdType.interactionVideo;
    }

    /**
     * 把json字符串格式化成对象
     * @param string 通常为 json 字符串
     * @return 转换后的对象
     */
    public static VLovePlayerAdResponse parse(String string) {
        // A key absent from the JSON leaves its field at the Java default, 0 for numeric fields
        // and null for strings, lists and nested objects, so callers must check these before use.
        return JSON.parseObject(string, VLovePlayerAdResponse.class);
    }

    /**
     * Payload of the response; format holds an AdType code and ad_info the returned ads, and since
     * format is a primitive int it reads 0 rather than null when missing.
     */
    @lombok.Data
    public static final class Data {
        /**
         * 预留字段，用于做微信小程序等特殊跳转
         */
        private int replace_params_switch;
        /**
         * 广告类型
         * @see AdType
         */
        private int format;
        /**
         * 附加参数
         */
        private String append_params;
        /**
         * 广告数组
         */
        private List<AdInfo> ad_info;
    }

    /**
     * One returned ad; most report fields are lists because an event may have to be reported to
     * several URLs, while click_url is a single address, and open_type holds an OpenType code.
     */
    @lombok.Data
    public static final class AdInfo {
        /**
         * 广告id
         */
        private String id;
        /**
         * 广告标题
         */
        private String title;
        /**
         * 广告描述
         */
        private String body;
        /**
         * 目标App包名
         */
        private String package_name;
        /**
         * app图标
         */
        private String icon;
        /**
         * 图片列表
         */
        private List<ImageInfo> image_list;
        /**
         * 视频地址
         */
        private String video_url;
        /**
         * 视频时长 单位：秒
         */
        private int video_length;
        /**
         * 视频大小 单位：字节
         */
        private long video_size;
        /**
         * 视频解析度
         */
        private String video_resolution;
        /**
         * 曝光上报的监测地址
         */
        private List<String> impression_url;
        /**
         * 点击上报监测地址
         */
        private String click_url;
        /**
         * 预留字段(用于积分墙)提交积分的后服务器
         */
        private List<String> notice_url;
        /**
         * 评分
         */
        private float rating;
        /**
         * cta，广告主可以填写如安装应用
         */
        private String cta;
        /**
         * 视频或图片跳转方式
         * @see OpenType
         */
        private int open_type;
        /**
         * deeplink跳转地址
         */
        private String deeplink;
        /**
         * deeplink上报地址,deeplink 跳转成功后 上报
         */
        private List<String> deeplink_notice_url;
        /**
         * 广告来源类型
         */
        private int advertiser_type;
        /**
         * ad_tracking 对象
         */
        private AdTracking ad_tracking;
    }

    /**
     * One image of an ad, with its resolution kept as the text the server sends.
     */
    @lombok.Data
    public static final class ImageInfo {
        /**
         * 图片地址
         */
        private String url;
        /**
         * 图片解析度
         */
        private String resolution;
    }

    /**
     * Tracking URLs grouped by playback or install event, each list holding every URL for that
     * event, and null when the JSON leaves the event out.
     */
    @lombok.Data
    public static final class AdTracking {
        /**
         * 视频播放百分比
         */
        private List<VideoPercent> play_percentage;
        /**
         * 取消静音
         */
        private List<String> unmute;
        /**
         * 静音
         */
        private List<String> mute;
        /**
         * 关闭视频
         */
        private List<String> video_close;
        /**
         * 下载开始 （仅限点击打开浏览器）
         */
        private List<String> down_start;
        /**
         * 下载完成 （仅限点击打开浏览器）
         */
        private List<String> down_end;
        /**
         * 安装开始 （仅限点击打开浏览器）
         */
        private List<String> install_start;
        /**
         * 安装完成 （仅限点击打开浏览器）
         */
        private List<String> install_end;
        /**
         * 打开app （仅限点击打开浏览器）
         */
        private List<String> app_open;
        /**
         * 视频加载完成回调
         */
        private List<String> video_loaded;
    }

    /**
     * Pairs a playback percentage with the one URL tied to it, so a list of these describes
     * several progress points of a single video.
     */
    @lombok.Data
    public static final class VideoPercent {
        /**
         * 视频播放百分比回调
         */
        private int rate;
        /**
         * 上报地址
         */
        private String url;
    }

    /**
     * 广告类型：
     * <p>
     *  - 2：横幅
     * <p>
     *  - 3：应用墙
     * <p>
     *  - 94：激励视频
     * <p>
     *  - 42：信息流
     * <p>
     *  - 279：插屏
     * <p>
     *  - 287：插屏视频
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdType {
        /**
         * 应用墙
         */
        int appWall = 3;
        /**
         * 横幅
         */
        int banner = 2;
        /**
         * 激励视频
         */
        int rewardVideo = 94;
        /**
         * 信息流广告
         */
        int feed = 42;
        /**
         * 插屏广告 (图片)
         */
        int interaction = 279;
        /**
         * 插屏广告 (视频)
         */
        int interactionVideo = 287;
    }

    /**
     * 视频跳转方式 0-其他；1-跳转应用商城下载；2-跳转Google Play下载；3-跳转APK包下载；4-跳转外部浏览器；8-跳转内部浏览器；
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OpenType {
        /** 其他 */
        int other = 0;
        /** 外部浏览器 */
        int outsideBrowser = 4;
        /** google play 市场 */
        int googlePlay = 2;
        /** apk */
        int apk = 3;
        /** 应用市场 */
        int appStore = 1;
        /** 内部浏览器 */
        int innerBrowser = 8;
    }

    /**
     * 上报类型
     * <p>
     *  0-友乐播上报策略；1-上报至广点通sdk
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportType {
        /** 友乐播默认上报 */
        int defaultReport = 0;
        /** 上报至广点通sdk */
        int gdtReport = 1;
    }
}
