/*
 * Builds the ad request body, posts it through HttpUtils and checks the reply before handing it
 * on. The body starts from the SDK's init parameters as JSON, with the request id, placement id
 * and a network object added. A reply succeeds only when its status is 200 and its ads array is
 * non-empty. Every outcome that reaches a listener is posted through mMainHandler, so listener
 * callbacks run on the main thread.
 */
package com.obraren.sceneadsdk.adtalkcore.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adtalkcore.AdTalkSDK;
import com.obraren.sceneadsdk.adtalkcore.beans.AdTalkRequest;
import com.obraren.sceneadsdk.adtalkcore.beans.BaseResult;
import com.obraren.sceneadsdk.adtalkcore.utils.NetResultListener;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.BaseNetController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseAdTalkNetController extends BaseNetController {

    private static String URL = "http://203.0.113.10/az/ad/get";

    /**
     * Main-looper handler; HttpUtils delivers success and parse errors on OkHttp's thread, so each
     * listener call here is posted through it.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    protected BaseAdTalkNetController(Context context) {
        super(context);
    }

    protected void requestAd(AdTalkRequest requestBody, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        JSONObject jsonObject = null;
        String jsonStr = AdTalkSDK.getInitParam().toJson();
        try {
            jsonObject = new JSONObject(jsonStr);
            jsonObject.put("reqId", requestBody.getReqId());
            jsonObject.put("pId", requestBody.getPId());
            JSONObject network = new JSONObject();
            network.put("clientIp", requestBody.getClientIp());
            network.put("connectionType", requestBody.getConnectionType());
            network.put("operatorType", requestBody.getOperatorType());
            jsonObject.put("network", network);
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON failure drops every field and sends an empty object instead of failing the
            // request.
            jsonObject = new JSONObject();
        }

        // The app's server setting (system property colorball.server), when set, names the host.
        String server = System.getProperty("colorball.server");
        HttpUtils.doAdPost(server == null ? URL : server.replaceFirst("/?$", "/az/ad/get"), jsonObject, new NetResultListener() {
            @Override
            public void onSuccess(BaseResult result) {
                // A null result or null data ends the call with neither listener told.
                if (result == null || result.getData() == null) {
                    return;
                }
                // doAdPost wraps the raw body text, so the data is a String.
                String content = (String) result.getData();
                if (TextUtils.isEmpty(content)) {
                    if (errorListener != null) {
                        mMainHandler.post(() -> errorListener.onErrorResponse(new VolleyError("response null")));
                    }
                    return;
                }
                LogUtils.logi( null,"response  content : " + content);
                JSONObject root = null;
                JSONArray ads = null;
                // Starts at -1, so a reply without a status field, or text that does not parse, is
                // treated as an error.
                int status = -1;
                try {
                    root = new JSONObject(content);
                    status = root.optInt("status", -1);
                    ads = root.optJSONArray("ads");
                } catch (JSONException e) {
                    e.printStackTrace();
                    root = new JSONObject();
                }
                boolean verify = ads != null && ads.length() > 0;
                JSONObject finalRoot = root;
                // For example {"status":200,"ads":[{}]} goes to listener, while
                // {"status":200,"ads":[]} fails the ads check and goes to errorListener with the
                // reply's error field or 数据为空. A good reply with a null listener posts nothing,
                // since the else-if only handles failures.
                if (listener != null && status == 200 && verify) {
                    mMainHandler.post(() -> listener.onResponse(finalRoot));
                } else if ((status != 200 || !verify) && errorListener != null) {
                    mMainHandler.post(() -> errorListener.onErrorResponse(new VolleyError(finalRoot.optString("error", "数据为空"))));
                }
            }

            @Override
            public void onError(String error) {
                if (errorListener != null) {
                    mMainHandler.post(() -> errorListener.onErrorResponse(new VolleyError(error)));
                }
            }
        });

    }


    @Override
    public String getFunName() {
        return "scenead_core_service";
    }
}
