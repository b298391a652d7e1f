/*
 * Result callback for HttpUtils requests: onSuccess carries a BaseResult, onError a failure
 * message.
 */
package com.obraren.sceneadsdk.adtalkcore.utils;

import com.obraren.sceneadsdk.adtalkcore.beans.BaseResult;

public interface NetResultListener {
    /**
     * 网络请求成功
     *
     * @param result 请求结果
     */
    void onSuccess(BaseResult result);

    /**
     * 网络请求失败
     *
     * @param msg 失败描述
     */
    void onError(String msg);
}
