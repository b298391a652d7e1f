/*
 * Callbacks for one native ad load: the load result (success with the parsed response, or
 * failure), the show and click events, then the video lifecycle from loading and resource
 * readiness through play, finish or close.
 */
package com.obraren.sceneadsdk.adtalkcore.listener;

import android.view.View;

import com.obraren.sceneadsdk.adtalkcore.beans.AdTalkResponse;
import com.obraren.sceneadsdk.adtalkcore.beans.BaseResult;

/**
 * 描述  激励视频接口
 */


public interface LoadNativeAdListener {

    /**
     * 视频成功加载
     */
    void loadSuccess(BaseResult<AdTalkResponse> result);

    /**
     * 加载失败
     */
    void loadFail(String error);

    /**
     * 广告点击
     */
    void onAdClick(int adAction);

    /**
     * 广告展示
     */
    void onAdShow(View view, int materialType);

    /**
     * 开始加载
     */
    void onVideoLoading();

    /**
     * 资源准备回调。
     */
    void onVideoLoaded(VideoControl videoControl);

    /**
     * Reports a failure of the video resource with a message, separate from loadFail.
     */
    void onVideoFail(String errorMsg);

    /**
     * 关闭视频
     */
    void onVideoClosed();

    /**
     * 播放视频
     */
    void onVideoPlay();

    /**
     * 视频播放完成
     */
    void onVideoFinish();
}
