/*
 * Keeps the current user's coin and account info in one shared instance, and changes it through
 * UserNetController. Each operation posts a UserEvent code on the default EventBus when it starts
 * and again on success or failure: 1/2/3 for fetching, 11/12/13 for adding, 21/22/23 for
 * subtracting. Success responses are parsed with fastjson into a UserInfoBean and stored as the
 * local copy before the success event is posted. The one exception is the fetch that does not
 * create a user, which only returns the result to its listener.
 */
package com.obraren.sceneadsdk.coin.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import org.greenrobot.eventbus.EventBus;
import com.obraren.sceneadsdk.coin.data.CoinBean;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.coin.event.UserEvent;
import com.obraren.sceneadsdk.coin.listener.IAddCoinListener;
import com.obraren.sceneadsdk.jddFirstDialog.JddFirstDialog;
import com.obraren.sceneadsdk.net.ICommonRequestListener;
import com.obraren.sceneadsdk.net.NetRequest;
import com.obraren.sceneadsdk.net.NetRequestNotify;
import com.obraren.sceneadsdk.net.NetSeverUtils;
import com.obraren.sceneadsdk.thread.ThreadUtils;

import org.json.JSONObject;

public class UserController {

    private UserNetController mCoinNetController;

    /**
     * This is the cached copy read by getUserInfoFromLocal. Reads and writes also synchronize on
     * CoinBean.class, which this class uses purely as a lock object.
     */
    private volatile UserInfoBean mUserInfo;

    private Context mContext;

    private static volatile UserController sIns;

    public static UserController getIns(Context context) {
        if (sIns == null) {
            synchronized (UserController.class) {
                if (sIns == null) {
                    sIns = new UserController(context);
                }
            }
        }
        return sIns;
    }

    private UserController(Context context) {
        this.mContext = context.getApplicationContext();
        mCoinNetController = new UserNetController(mContext);
    }

    public UserInfoBean getUserInfoFromLocal() {
        synchronized (CoinBean.class) {
            return mUserInfo;
        }
    }

    private void saveUserInfo(UserInfoBean userInfo) {
        // A null parse result leaves the previous cached info in place, so a bad response never
        // clears the cache.
        if (userInfo == null) {
            return;
        }

        synchronized (CoinBean.class) {
            mUserInfo = userInfo;
        }
    }

    public void getUserInfoFromNet() {
        //发布获取网络金币数量事件
        EventBus.getDefault().post(new UserEvent(1));

        mCoinNetController.getUserInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The data is saved before event 2 is posted, so subscribers that call
                // getUserInfoFromLocal already see the new value.
                UserInfoBean user = JSON.parseObject(response.toString(), UserInfoBean.class);

                saveUserInfo(user);

                EventBus.getDefault().post(new UserEvent(2, user));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //发布获取网络金币数量失败事件
                EventBus.getDefault().post(new UserEvent(3));
            }
        });
    }

    /**
     * Same fetch and caching as above, but the result goes to the given listener through
     * NetRequestNotify instead of EventBus. No UserEvent is posted.
     */
    public void getUserInfoFromNet(ICommonRequestListener<UserInfoBean> iCommonRequestListener) {
        mCoinNetController.getUserInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                UserInfoBean user = JSON.parseObject(response.toString(), UserInfoBean.class);

                saveUserInfo(user);

                NetRequestNotify.success(iCommonRequestListener, user);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetRequestNotify.error(iCommonRequestListener, error.getMessage());
            }
        });
    }

    /**
     * Uses the core NetRequest builder against the scenead_core_service path with isCreate=0. The
     * parsed user is neither cached nor announced through EventBus; it reaches only the listener.
     * An empty JSON object is sent as the body.
     */
    public void getUserInfoFromNetNotCreateUser(ICommonRequestListener<UserInfoBean> iCommonRequestListener){
        //特殊操作，不创建用户信息 使用 Scenead_Core NetRequest 获取
        JSONObject jsonObject = new JSONObject();

        String baseHost = NetSeverUtils.getBaseHost();
        String coreHost = "scenead_core_service";
        String url = "/api/userCoin/getUserCoinInfo?isCreate=0";

        NetRequest.requestBuilder(mContext)
                .Method(0)
                .Json(jsonObject)
                .Url(NetSeverUtils.getUrl(baseHost, coreHost, url))
                .Success(response -> {
                    UserInfoBean user = JSON.parseObject(response.toString(), UserInfoBean.class);
                    NetRequestNotify.success(iCommonRequestListener, user);
                })
                .Fail(error -> NetRequestNotify.error(iCommonRequestListener, error.getMessage()))
                .build()
                .request();
    }

    /**
     *
     * 增加Coin
     */
    public void addCoin(int coinType, int coinNum, String remark, final IAddCoinListener addCoinListener) {
        // Event 11 marks the start. On success the new user info is cached and event 12 carries
        // it; on failure event 13 is posted. Subscribers and the optional listener are both told.
        EventBus.getDefault().post(new UserEvent(11));

        mCoinNetController.addCoin(coinType, coinNum, remark, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                final UserInfoBean userInfo = JSON.parseObject(response.toString(), UserInfoBean.class);

                saveUserInfo(userInfo);

                EventBus.getDefault().post(new UserEvent(12, userInfo));

                if (addCoinListener != null) {
                    // The listener callbacks are handed to ThreadUtils.runInUIThread rather than
                    // called on the network callback thread. The error message passed to onFail
                    // comes from the VolleyError.
                    ThreadUtils.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            addCoinListener.onSuccess(userInfo);
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                EventBus.getDefault().post(new UserEvent(13));

                if (addCoinListener != null) {
                    ThreadUtils.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            addCoinListener.onFail(error.getMessage());
                        }
                    });
                }
            }
        });
    }

    public void addJddFirstCoin(){
        EventBus.getDefault().post(new UserEvent(11));

        // Adds coin type 10036 with an amount of 0 and the fixed remark shown, and uses the same
        // 11/12/13 events as addCoin. The dialog opens only when the response reports an award
        // above zero, with that award and its time. There is no listener, and a failure only posts
        // event 13.
        mCoinNetController.addCoin(10036, 0, "记点点首次签到", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                final UserInfoBean userInfo = JSON.parseObject(response.toString(), UserInfoBean.class);

                saveUserInfo(userInfo);

                EventBus.getDefault().post(new UserEvent(12, userInfo));

                if(userInfo != null) {
                    if (userInfo.getAwardCoin() > 0) {
                        JddFirstDialog.open(mContext, userInfo.getAwardCoin(), userInfo.getAwarDtime());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                EventBus.getDefault().post(new UserEvent(13));
            }
        });
    }

    /**
     * Mirrors addCoin using events 21/22/23, but takes no listener. Callers learn the result only
     * from EventBus or from the cached info.
     */
    public void subtractCoin(int coinType, int coinNum, String remark) {
        EventBus.getDefault().post(new UserEvent(21));

        mCoinNetController.subtractCoin(coinType, coinNum, remark, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                final UserInfoBean userInfo = JSON.parseObject(response.toString(), UserInfoBean.class);

                saveUserInfo(userInfo);

                EventBus.getDefault().post(new UserEvent(22, userInfo));

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                EventBus.getDefault().post(new UserEvent(23));
            }
        });
    }
}
