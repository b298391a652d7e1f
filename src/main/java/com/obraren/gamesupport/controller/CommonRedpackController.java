/*
 * Sends red packet requests through BaseNetModel. preReceive posts a business code and yields a
 * PreReceiveBean whose token requestOpenRedpack then posts to get a ReceiveResponse. getRemain and
 * getRedPacketABTest read the balance and the AB group. Each call builds its body with param and
 * wraps the listener in an anonymous Helper subclass, whose type argument decides what the
 * response data becomes. ConfigController reuses API, param and Helper from here, so changes to
 * them affect it too.
 */
package com.obraren.gamesupport.controller;

import android.content.Context;

import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.gamesupport.data.resp.RespRedpacketAb;
import com.obraren.sceneadsdk.net.ICommonRequestListener;
import com.quavafen.luckyremove.business.net.CommonServerError;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.net.model.BaseNetModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包接口：预领取拿一次性 token，凭 token 开红包，余额，AB分组
 */
public class CommonRedpackController extends BaseNetModel {

    /**
     * Package-visible prefix; each endpoint appends its own path to it.
     */
    static final String API = "currency-service-api/api/";
    private static volatile CommonRedpackController sIns;

    private CommonRedpackController(Context context) {
        super(context);
    }

    /**
     * Double-checked lazy singleton: volatile makes a fully built instance visible to other
     * threads. Only the first caller's context is kept.
     */
    public static CommonRedpackController getInstance(Context context) {
        if (sIns == null) {
            synchronized (CommonRedpackController.class) {
                if (sIns == null) {
                    sIns = new CommonRedpackController(context);
                }
            }
        }
        return sIns;
    }

    /**
     * 预领取业务红包，code 为业务 code
     */
    public void preReceive(String code, ICommonRequestListener<PreReceiveBean> listener) {
        // The trailing {} creates an anonymous subclass, so the type argument is kept for
        // converting the data.
        addRequestSimple(API + "redpacket/preReceive", METHOD_POST, param("code", code),
                new Helper<PreReceiveBean>(listener) {});
    }

    /**
     * 预领取游戏红包
     */
    public void requestGameReward(ICommonRequestListener<PreReceiveBean> listener) {
        // Game rewards are pre-received with an empty business code.
        preReceive("", listener);
    }

    /**
     * The token must come from a preReceive reply.
     */
    public void requestOpenRedpack(String token, ICommonRequestListener<ReceiveResponse> listener) {
        addRequestSimple(API + "redpacket/receive", METHOD_POST, param("token", token),
                new Helper<ReceiveResponse>(listener) {});
    }

    public void getRemain(ICommonRequestListener<ReceiveResponse> listener) {
        addRequestSimple(API + "redpacket/remain", METHOD_GET, null, new Helper<ReceiveResponse>(listener) {});
    }

    public void getRedPacketABTest(ICommonRequestListener<RespRedpacketAb> listener) {
        addRequestSimple(API + "redpacket/abTest", METHOD_GET, null, new Helper<RespRedpacketAb>(listener) {});
    }

    /**
     * Builds a one-key JSON body; a JSONException is swallowed, leaving the body empty instead of
     * failing the call.
     */
    static JSONObject param(String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /**
     * 把结果交给 listener；子类的类型参数决定 data 转成什么
     */
    abstract static class Helper<T> extends NetworkResultHelper<T> {
        /**
         * The listener receives every result of the request this helper was created for.
         */
        private final ICommonRequestListener<T> mListener;

        Helper(ICommonRequestListener<T> listener) {
            mListener = listener;
        }

        @Override
        public void onSuccess(T data) {
            mListener.onSuccess(data);
        }

        @Override
        public void onFail(CommonServerError error) {
            // Failures reach the listener only as the server error's message text.
            mListener.onFail(error.getMsg());
        }
    }
}
