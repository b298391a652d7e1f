/*
 * Turns a JSON routing command into an in-app action: opening a page or dialog through ARouter,
 * posting an EventBus event, or calling a launch or step helper. launch reads the "type" string
 * and the optional "param" object, then runs at most one branch per type; unknown types do
 * nothing. SignPage commands go through launchSignPage, which picks a native page or a web page
 * depending on ProductUtils.isBuBuBao.
 */
package com.quavafen.luckyremove.business.router;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import org.greenrobot.eventbus.EventBus;
import com.quavafen.luckyremove.business.bean.GameGiftInfo;
import com.quavafen.luckyremove.business.event.AppWebPageHeightEvent;
import com.quavafen.luckyremove.business.event.CocosActivityEvent;
import com.quavafen.luckyremove.business.event.StepDialogEvent;
import com.quavafen.luckyremove.business.event.StepTypeEvent;
import com.quavafen.luckyremove.business.scene.SceneJumpUtils;
import com.quavafen.luckyremove.business.scene.launch.StepWebNotifyHelper;
import com.quavafen.luckyremove.business.utils.LaunchAdUtils;
import com.quavafen.luckyremove.business.utils.ProductUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class RouteJumpUtils {
    /**
     * Every exception raised inside the branches, including JSON or navigation failures, is caught
     * here and only printed, so callers never see an error and get no result back.
     */
    public static void launch(Context context, JSONObject protocol) {
        try {
            String type = protocol.optString("type");
            if (TextUtils.isEmpty(type)) {
                return;
            }
            // param may be null; some branches check for that, while others read param directly
            // and rely on the command carrying it.
            JSONObject param = protocol.optJSONObject("param");
            if (type.equals("SignPage")) {
                // A missing param or missing "entry" both become "", so launchSignPage always
                // receives a non-null entry from this path.
                String entry = param == null ? "" : param.optString("entry", "");
                launchSignPage(context, entry);
            } else if (type.equals("VideoRewardDialog") && param != null) {
                ARouter.getInstance().build("/main/Dialog/VideoDialogPage")
                        .withInt("rewardCoin", param.optInt("rewardCoin"))
                        .withInt("coinId", param.optInt("coinId"))
                        .withInt("coinCode", param.optInt("coinCode"))
                        .withInt("coinType", param.optInt("coinType"))
                        .withBoolean("hasShowCloseAd", param.optBoolean("hasShowCloseAd"))
                        .withString("windowName", param.optString("windowName"))
                        .navigation();
            } else if (type.equals("MainPage")) {
                // When param or its "tab" field is missing, tabId is Integer.MAX_VALUE; for
                // example {"type":"MainPage"} navigates with tabId 2147483647.
                ARouter.getInstance().build("/main/MainPage")
                        .withInt("tabId", param == null ? Integer.MAX_VALUE : param.optInt("tab", Integer.MAX_VALUE))
                        .navigation();
            } else if (type.equals("isSupportStepCounter")) {
                StepWebNotifyHelper.notifyWebAfterByWeb(true);
            } else if (type.equals("stepType") && param != null) {
                // The event's step flag is the inverse of useSystemCount; an absent field reads as
                // false, so the flag is set to true.
                boolean useSystemCount = param.optBoolean("useSystemCount");
                StepTypeEvent stepTypeEvent = new StepTypeEvent();
                stepTypeEvent.setWeixinStep(!useSystemCount);
                EventBus.getDefault().post(stepTypeEvent);
            } else if (type.equals("LaunchAdActivity")) {
                // The ad is shown when param is null or "isShow" is absent; only an explicit false
                // skips it.
                boolean isShow = param == null || param.optBoolean("isShow", true);
                if (isShow) {
                    LaunchAdUtils.showAdFromSignTab();
                }
                // The restart flag is cleared on every LaunchAdActivity command, whether or not
                // the ad was shown.
                LaunchAdUtils.IS_RESTART_APP = false;
            } else if (type.equals("stepNewUserRewardDialog")) {
                // The raw type string and the whole param object, possibly null, are handed to
                // subscribers without being parsed here.
                StepDialogEvent stepDialogEvent = new StepDialogEvent();
                stepDialogEvent.setDialogType(type);
                stepDialogEvent.setData(param);
                EventBus.getDefault().post(stepDialogEvent);
            } else if (type.equals("stepRewardDialog")) {
                // Missing numeric fields default to -1 and missing strings to "", so the dialog
                // always receives every extra.
                ARouter.getInstance().build("/main/Dialog/ShowStepRewardDialogActivity")
                        .withInt("type", param.optInt("type", -1))
                        .withInt("code", param.optInt("code", -1))
                        .withString("coinId", param.optString("coinId", ""))
                        .withString("config", param.optString("config", ""))
                        .navigation();

            } else if (type.equals("coinRewardDialog")) {
                ARouter.getInstance().build("/main/Dialog/CoinAwardDialog")
                        .withString("config", param.optString("config", ""))
                        .navigation();
            } else if (type.equals("stepCountdownDialog")) {
                ARouter.getInstance().build("/main/Dialog/ShowCountdownDialogActivity")
                        .withLong("countdownTime", param.optLong("time", 0))
                        .navigation();
            } else if(type.equals("webPageHeight")) {
                // A height of 0, which is also the default when the field is missing, or a
                // negative height posts nothing.
                int height = param.optInt("height", 0);
                if(height > 0) {
                    AppWebPageHeightEvent appWebPageHeightEvent = new AppWebPageHeightEvent();
                    appWebPageHeightEvent.setHeight(height);
                    EventBus.getDefault().post(appWebPageHeightEvent);
                }
            } else if(type.equals("cocosEvent")) {
                String cocosLocalType = param.optString("type", "");
                // Only the "gameShopGift" sub-type is handled; other Cocos sub-types are silently
                // ignored.
                if("gameShopGift".equals(cocosLocalType)) {
                    int giftType = param.optInt("giftType", 0);
                    int giftNum = param.optInt("giftNum", 0);
                    GameGiftInfo gameGiftInfo = new GameGiftInfo(giftType, giftNum);
                    EventBus.getDefault().post(new CocosActivityEvent(3, gameGiftInfo));
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The native page gets the entry as a plain extra, while the web variant needs a Context and
     * URL-encodes the entry into the query string.
     */
    public static void launchSignPage(Context context, String entry) {
        if (!ProductUtils.isBuBuBao()) {
            if (TextUtils.isEmpty(entry)) {
                entry = "";
            }
            ARouter.getInstance().build("/main/SignPage")
                    .withString("entry", entry)
                    .navigation();
        } else {
            // Without a Context the web page cannot be opened, so the call quietly does nothing.
            if (context == null) {
                return;
            }
            String url = "scenead_frontend_service/common?funid=54&appid=1&entry=";
            try {
                // Encoding keeps characters such as '&' or '=' in the entry from breaking the
                // query; for example "a&b" becomes "a%26b".
                url += URLEncoder.encode(entry, "UTF-8");
                SceneJumpUtils.launchWebWithParams(context, url, false, "每日签到");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

}
