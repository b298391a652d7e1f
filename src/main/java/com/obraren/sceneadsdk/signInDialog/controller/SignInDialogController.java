/*
 * Sends the sign-in dialog's network requests through one shared SignDialogNetController and
 * reports each outcome as an EventBus event instead of returning it, so callers subscribe to
 * SignInJddDataEvent, SignInDataEvent or SignInShowAdEvent. postDouble and hasShowCloseAd post
 * status 0 before the request, then status 1 with the parsed bean on a response or status 2 on a
 * Volley error. postJddSignInThreeTimesAward posts no starting event and uses 2 for success and 3
 * for failure.
 */
package com.obraren.sceneadsdk.signInDialog.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import org.greenrobot.eventbus.EventBus;
import com.obraren.sceneadsdk.signInDialog.data.SignInDoubleBean;
import com.obraren.sceneadsdk.signInDialog.data.SignInJddAwardBean;
import com.obraren.sceneadsdk.signInDialog.data.SignInShowAdBean;
import com.obraren.sceneadsdk.signInDialog.event.SignInDataEvent;
import com.obraren.sceneadsdk.signInDialog.event.SignInJddDataEvent;
import com.obraren.sceneadsdk.signInDialog.event.SignInShowAdEvent;

import org.json.JSONObject;

/**
 * Process-wide singleton that sends sign-in dialog requests through SignDialogNetController and
 * posts each result as an event through EventBus instead of returning it.
 */
public class SignInDialogController {
    /**
     * Volatile so the double-checked locking in getIns never hands another thread a partly
     * constructed controller.
     */
    private static volatile SignInDialogController sIns;

    private       Context            mContext;
    private final SignDialogNetController mNetController;

    private SignInDialogController(Context context) {
        // Keeps the application context so the process-lifetime singleton holds no Activity; only
        // the context from the first getIns call is used, and later ones are ignored.
        mContext = context.getApplicationContext();

        mNetController = new SignDialogNetController(mContext);
    }


    /**
     * 获取SignInDialogController的单例
     * <p>
     * Get instance of SignInDialogController
     *
     * @param context context
     * @return SignInDialogController
     */
    public static SignInDialogController getIns(Context context) {
        // The unsynchronized check keeps later calls lock-free; the second check inside the lock
        // stops two threads that both saw null from creating two instances.
        if (sIns == null) {
            synchronized (SignInDialogController.class) {
                if (sIns == null) {
                    sIns = new SignInDialogController(context);
                }
            }
        }
        return sIns;
    }

    public void postJddSignInThreeTimesAward() {
        mNetController.postJddSignInThreeTimesAward(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SignInJddAwardBean data = JSON.parseObject(response.toString(), SignInJddAwardBean.class);
                // A null parse result or a coin count of zero is reported with the same status 3
                // as a network error, so subscribers cannot tell them apart.
                if (data != null && data.getCoinCount() != 0) {
                    EventBus.getDefault().post(new SignInJddDataEvent(2, data));
                } else {
                    EventBus.getDefault().post(new SignInJddDataEvent(3));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new SignInJddDataEvent(3));
            }
        });
    }



    public void postDouble() {
        // Posted before the request is handed to the net controller, ahead of the status 1 or 2
        // outcome.
        EventBus.getDefault().post(new SignInDataEvent(0));

        mNetController.postDouble(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SignInDoubleBean data = JSON.parseObject(response.toString(), SignInDoubleBean.class);
                // The parsed bean is forwarded as is; unlike the award path there is no content
                // check here.
                EventBus.getDefault().post(new SignInDataEvent(1, data));

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new SignInDataEvent(2));

            }
        });
    }

    public void hasShowCloseAd(int type) {
        EventBus.getDefault().post(new SignInShowAdEvent(0));

        mNetController.hasShowCloseAd(type, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SignInShowAdBean data = JSON.parseObject(response.toString(), SignInShowAdBean.class);
                EventBus.getDefault().post(new SignInShowAdEvent(1, data));

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new SignInShowAdEvent(2));

            }
        });
    }
}
