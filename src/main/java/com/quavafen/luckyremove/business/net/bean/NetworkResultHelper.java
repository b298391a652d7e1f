/*
 * BaseNetModel reads T by reflection, so a helper must directly extend this class with a concrete
 * type, e.g. an anonymous subclass.
 */
package com.quavafen.luckyremove.business.net.bean;

import com.quavafen.luckyremove.business.net.CommonServerError;

/**
 * The result of one request: the response's data converted to T, or the error.
 */
public abstract class NetworkResultHelper<T> {

    public abstract void onSuccess(T data);

    public abstract void onFail(CommonServerError error);
}
