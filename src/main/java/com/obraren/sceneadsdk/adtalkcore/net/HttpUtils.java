/*
 * Shared OkHttp client plus two helpers: a GET that wraps the raw Response, and a JSON POST for ad
 * requests that checks the reply parses as JSON before returning its text. The client is built
 * once in a static initializer with a connect timeout and a logging interceptor. Failures of the
 * call itself are posted to the main thread through sHandler; the other results are delivered on
 * OkHttp's callback thread, so callers switch threads themselves.
 */
package com.obraren.sceneadsdk.adtalkcore.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adtalkcore.beans.BaseResult;
import com.obraren.sceneadsdk.adtalkcore.utils.LoggingInterceptor;
import com.obraren.sceneadsdk.adtalkcore.utils.NetResultListener;
import com.obraren.sceneadsdk.log.LogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    /**
     * Seconds; only the connect timeout uses it, so read and write keep OkHttp's defaults.
     */
    private static int TIME_OUT = 10;

    private static OkHttpClient sOkHttpClient;
    private static Handler sHandler;

    static {
        initOkHttpClient();
    }

    private static void initOkHttpClient() {
        sHandler = new Handler(Looper.getMainLooper());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(chain -> {
            Request request;
            request = chain.request().newBuilder().build();
            return chain.proceed(request);
        });
        builder.addInterceptor(new LoggingInterceptor());
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
        sOkHttpClient = builder.build();
    }

    public static void doGet(String url, NetResultListener listener) {
        final Request request = new Request.Builder().url(url).build();
        Call call = sOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                if (listener != null) {
                    // Only transport failures reach here; a non-2xx status still goes to
                    // onResponse.
                    sHandler.post(() -> listener.onError(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The whole Response is wrapped as is, on OkHttp's thread, without reading its
                // body or checking the status code.
                listener.onSuccess(new BaseResult<>(response));
            }
        });
    }

    public static void doAdPost(String url, final JSONObject jsonObject, NetResultListener listener) {
        final Request.Builder requestBuilder = getParamsBuilder(jsonObject);
        requestBuilder.url(url);
        final Request request = requestBuilder.build();
        final Call call = sOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (listener != null) {
                    sHandler.post(() -> listener.onError(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (listener == null) {
                    return;
                }
                ResponseBody responseBody = response.body();
                // string() reads the whole body once; a missing body becomes an empty string and
                // takes the empty-content branch.
                String content = responseBody == null ? "" : responseBody.string();
                if (TextUtils.isEmpty(content)) {
                    sHandler.post(() -> listener.onError("ResponseBody is Null"));
                    return;
                }
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Parsing only checks that the text is a JSON object; the parsed object is dropped
                // and the raw text is passed on for the caller to parse again. Neither call here
                // is posted to sHandler.
                if (jsonObj == null) {
                    listener.onError("请求广告数据出错");
                } else {
                    listener.onSuccess(new BaseResult<>(content));
                }
            }
        });
    }

    private static Request.Builder getParamsBuilder(JSONObject jsonObject) {
        Request.Builder builder = new Request.Builder();

        // The body is JSON text sent with an application/json UTF-8 media type.
        MediaType FORM_CONTENT_TYPE
                = MediaType.parse("application/json; charset=utf-8");

        String body = jsonObject.toString();
        LogUtils.logi( null, "post body : " + body);
        RequestBody requestBody = FormBody.create(FORM_CONTENT_TYPE, body);
        builder.post(requestBody);
        return builder;
    }
}
