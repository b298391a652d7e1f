/*
 * Same shape as the adtalk BaseResult but bound to the vloveplay HyAdViewHandle. Data is fixed in
 * the constructor and the handle is attached afterwards.
 */
package com.obraren.sceneadsdk.vloveplaycore.beans;

import com.obraren.sceneadsdk.vloveplaycore.HyAdViewHandle;

/**
 * 请求结果：广告数据，及广告的 HyAdViewHandle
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
