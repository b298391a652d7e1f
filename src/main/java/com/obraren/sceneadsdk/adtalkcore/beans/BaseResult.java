/*
 * Pairs result data, fixed at construction, with an HyAdViewHandle attached later through
 * setHandle. The handle stays null until setHandle is called.
 */
package com.obraren.sceneadsdk.adtalkcore.beans;

import com.obraren.sceneadsdk.adtalkcore.HyAdViewHandle;

/**
 * 请求结果：数据（广告数据、网络响应或响应内容），及广告的 HyAdViewHandle
 */
public class BaseResult<T> {

    private T data;
    private HyAdViewHandle handle;

    public BaseResult(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setHandle(HyAdViewHandle handle) {
        this.handle = handle;
    }
}
