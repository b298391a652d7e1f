/*
 * Builds a GET request for an ad from the SDK's init parameters plus the placement and size, sends
 * it through HttpUtils, and turns the HTTP outcome into Volley-style success or error callbacks.
 * The reply is unwrapped to an okhttp3.Response, read as text and parsed to JSON. A 204 or a
 * missing response becomes an error, while any other status, even one with an unparseable body,
 * reaches the success listener. Every callback is posted to the main looper, so listeners run on
 * the UI thread whatever thread HttpUtils answers on.
 */
package com.obraren.sceneadsdk.vloveplaycore.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.BaseNetController;
import com.obraren.sceneadsdk.vloveplaycore.VloveplaySDK;
import com.obraren.sceneadsdk.adtalkcore.beans.BaseResult;
import com.obraren.sceneadsdk.adtalkcore.net.HttpUtils;
import com.obraren.sceneadsdk.adtalkcore.utils.NetResultListener;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseVloveplayerNetController extends BaseNetController {
	private static final String URL = "http://api.vloveplay.com/vplayonline/v1";
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

	protected BaseVloveplayerNetController(Context context) {
		super(context);
	}

	@Override
	public String getFunName() {
		return "scenead_core_service";
	}

	/**
	 * pSize must hold at least two entries, width then height; for example, {640, 360} gives
	 * p_size=640x360. If a put throws, the exception is only printed and the request goes out
	 * without that key.
	 */
	protected void requestAd(final String placementId, final int[] pSize, final Response.Listener<JSONObject> listener,final Response.ErrorListener errorListener) {
		JSONObject jsonObject = VloveplaySDK.getInitParam().toJSON();
		try {
			jsonObject.put("placement_id",placementId);
			jsonObject.put("p_size",pSize[0] + "x" + pSize[1]);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String query = buildQueryString(jsonObject);

		LogUtils.logi("yzh","query : " + query);
		// The app's server setting (system property colorball.server), when set, names the host.
		String server = System.getProperty("colorball.server");
		HttpUtils.doGet((server == null ? URL : server.replaceFirst("/?$", "/vplayonline/v1")) + query, new NetResultListener() {
            @Override
            public void onError(String errorMsg) {
                if (errorListener != null) {
                    mMainHandler.post(() -> errorListener.onErrorResponse(new VolleyError(errorMsg)));
                }
            }

            @Override
            public void onSuccess(BaseResult result) {
                // When the result or its data is null, neither listener is called, so the caller
                // gets no callback at all.
                if (result != null && result.getData() !=null){
                    okhttp3.Response response = (okhttp3.Response) result.getData();
                    if (response == null) {
                        if (errorListener != null) {
                            mMainHandler.post(() -> errorListener.onErrorResponse(new VolleyError("response null")));
                        }
                        return;
                    }

                    int code = response.code();
                    if (code == 204) {
                        if (errorListener != null) {
                            mMainHandler.post(() -> errorListener.onErrorResponse(new VolleyError("code 204 , success but no content return")));
                        }
                        return;
                    }
                    // Stays empty when there is no body or reading it throws, and an empty string
                    // then fails the JSON parse below.
                    String content = "";
                    if (response.body() != null) {
                        try {
                            content = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    LogUtils.logi(null,"response code : " + code + " content : " + content);

                    JSONObject jsonResponse = null;
                    try {
                        jsonResponse = new JSONObject(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not valid JSON yields an empty object, which is passed on
                        // as a success rather than an error.
                        jsonResponse = new JSONObject();
                    }
                    if (listener != null) {
                        JSONObject finalJsonResponse = jsonResponse;
                        mMainHandler.post(() -> listener.onResponse(finalJsonResponse));
                    }
                }
            }
        });
	}
	
	/**
	 * Joins every key as key=value, with & between pairs and a leading ?. For example,
	 * placement_id 10119 and p_size 640x360 give ?placement_id=10119&p_size=640x360, in the order
	 * the object's iterator returns the keys. An empty object yields just ?.
	 */
	private String buildQueryString(JSONObject jsonObject) {
		StringBuilder sb = new StringBuilder();
		sb.append("?");
		Iterator<String> iterator = jsonObject.keys();
		boolean isFirstItem = true;
		while (iterator.hasNext()) {
			if (!isFirstItem)
				sb.append("&");
			isFirstItem = false;
			String key = iterator.next();
			String value = jsonObject.optString(key);
			sb.append(key);
			sb.append("=");
			sb.append(value);
		}

		return sb.toString();
	}
}
