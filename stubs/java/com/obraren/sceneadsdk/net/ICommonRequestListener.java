package com.obraren.sceneadsdk.net;

/**
 * Stand-in of the scene ad SDK: the result of one request, or the reason it failed.
 */
public interface ICommonRequestListener<T> {

    void onSuccess(T data);

    void onFail(String msg);
}
