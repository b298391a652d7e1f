/*
 * Sends JSON requests through one shared Volley queue and unwraps the common answer envelope:
 * addRequestSimple routes a non-zero code, a conversion failure or a transport error to onFail,
 * and convert's result to onSuccess.
 */
package com.quavafen.luckyremove.business.net.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.quavafen.luckyremove.business.net.CommonServerError;
import com.quavafen.luckyremove.business.net.NetUtils;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Requests to the app's server. Every body carries the phead; every answer is
 * {"code":0,"msg":"","data":...}, where a code other than 0 is an error.
 */
public class BaseNetModel {

    public static final int METHOD_GET = Request.Method.GET;
    public static final int METHOD_POST = Request.Method.POST;

    /**
     * One queue for the whole process, started on first use.
     */
    private static RequestQueue sRequestQueue;

    protected Context mContext;

    public BaseNetModel(Context context) {
        // The application context is kept, so a model made from an activity does not hold that
        // activity.
        mContext = context.getApplicationContext();
    }

    protected static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            sRequestQueue.start();
        }
        return sRequestQueue;
    }

    /**
     * Sends the request; the listener gets the whole answer.
     */
    protected void addRequest(String path, int method, JSONObject data,
                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The caller's object is used directly, not copied, so it gains the phead field.
        JSONObject body = data != null ? data : new JSONObject();
        try {
            body.put("phead", NetUtils.getPheadJson(mContext));
        } catch (JSONException ignored) {
        }
        String url = NetUtils.getUrl(path);
        // A GET sends no body, so the device id goes into the query, joined with "&" when the URL
        // already has "?".
        if (method == METHOD_GET) {
            url += (url.contains("?") ? "&" : "?") + "deviceId=" + android.net.Uri.encode(
                    NetUtils.getPheadJson(mContext).optString("deviceId"));
        }
        getRequestQueue().add(new JsonObjectRequest(method, url, method == METHOD_GET ? null : body, listener, errorListener));
    }

    /**
     * Sends the request; the helper gets the answer's data converted to its type argument, or the error.
     */
    @SuppressWarnings("unchecked")
    protected void addRequestSimple(String path, int method, JSONObject data, final NetworkResultHelper helper) {
        // Transport errors are wrapped as CODE_NETWORK unless Volley already handed over a
        // CommonServerError.
        addRequest(path, method, data, response -> {
            // A missing code counts as -1, so an answer without one is treated as an error.
            int code = response.optInt("code", -1);
            if (code != 0) {
                helper.onFail(new CommonServerError(code, response.optString("msg")));
                return;
            }
            Object value = response.opt("data");
            Object converted;
            try {
                // JSON null data becomes Java null before conversion, so onSuccess may receive
                // null.
                converted = convert(value == JSONObject.NULL ? null : value, helper);
            } catch (RuntimeException e) {
                helper.onFail(new CommonServerError(-1, String.valueOf(e.getMessage())));
                return;
            }
            helper.onSuccess(converted);
        }, error -> helper.onFail(error instanceof CommonServerError ? (CommonServerError) error : new CommonServerError(error)));
    }

    private static Object convert(Object value, NetworkResultHelper helper) {
        Type type = Object.class;
        // The type argument comes from the helper's direct superclass, e.g.
        // NetworkResultHelper<UserInfo> yields UserInfo; a helper not declared that way falls back
        // to Object and gets the raw value.
        Type superType = helper.getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            type = ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        if (value == null || type == Object.class) {
            return value;
        }
        // A JSONObject target, or a string for a String target, is passed through unparsed.
        if (type == JSONObject.class || type == String.class && value instanceof String) {
            return value;
        }
        // Other targets go through the value's JSON text: data {"token":"t"} for a LoginResultBean
        // helper becomes a bean with token "t".
        return JSON.parseObject(value.toString(), type);
    }
}
