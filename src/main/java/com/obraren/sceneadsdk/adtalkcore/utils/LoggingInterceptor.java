/*
 * An OkHttp interceptor that logs the method and URL before passing the request on, then logs the
 * status code with the URL. The response is returned unchanged.
 */
package com.obraren.sceneadsdk.adtalkcore.utils;

import com.obraren.sceneadsdk.log.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录请求及响应码
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.logi(null, "请求: " + request.method() + " " + request.url());
        // If proceed throws, the exception propagates and no response line is logged.
        Response response = chain.proceed(request);
        LogUtils.logi(null, "响应: " + response.code() + " " + request.url());
        return response;
    }
}
