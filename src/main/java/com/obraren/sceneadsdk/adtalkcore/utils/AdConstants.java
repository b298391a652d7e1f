/*
 * Constants for ad requests: the source name, the type code for a rewarded video and a test
 * placement id.
 */
package com.obraren.sceneadsdk.adtalkcore.utils;

/**
 * 描述 广告请求的常量
 */
public class AdConstants {


    public static final String SOURCE_TYPE = "AdTalk";

    /**
     * 广告类型
     */
    public interface AdType {


        /**
         * 激励视频
         */
        int rewardVideo = 1;

    }


    public interface Test {

        /**
         * 测试广告ID
         */
        String pId = "2004319820";
    }
}
