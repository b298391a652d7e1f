/*
 * Handles launch protocols sent as JSON strings through the launch SDK's BaseLaunchHandle and
 * reports whether it consumed each one. doLaunchSelf parses the string, switches on "type", and
 * either navigates through ARouter, notifies the web layer, or forwards the nested "param" object
 * to RouteJumpUtils.launch. A result of true means the type was handled. Unknown types, unmatched
 * sub-cases and any parse failure end in false.
 */
package com.quavafen.luckyremove.business.scene.launch;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.luckyremove.business.consts.IWebRouteConsts;
import com.quavafen.luckyremove.business.net.NetUtils;
import com.quavafen.luckyremove.business.router.RouteJumpUtils;
import com.quavafen.luckyremove.business.utils.LaunchAdUtils;
import com.obraren.sceneadsdk.launch.strategy.BaseLaunchHandle;
import com.obraren.sceneadsdk.processor.annotation.SceneSdkDoLaunch2;

import org.json.JSONObject;

@SceneSdkDoLaunch2
public class LaunchOwnerJumpProtocolHandle extends BaseLaunchHandle {

    @Override
    public boolean doLaunchSelf(Context context, String protocol) {
        try {
            JSONObject params = new JSONObject(protocol);
            String type = params.optString("type");
            if (TextUtils.isEmpty(type)) {
                return false;
            }
            // The nested object is itself a RouteJumpUtils command ({"type":...,"param":...});
            // true is returned even when it is missing and nothing runs.
            if (type.equals("ownerJumpProtocol")) {
                JSONObject param = params.optJSONObject("param");
                if(param != null) {
                    RouteJumpUtils.launch(context, param);
                }
                return true;
            } else if (type.equals("signInDialog")) {
                // Only version 2 opens the dialog; an absent version counts as 1, so the protocol
                // is reported as not handled.
                int version = params.optInt("version", 1);
                if(version == 2) {
                    JSONObject param = params.optJSONObject("param");
                    ARouter.getInstance().build("/main/Dialog/SignAwardDialog")
                            .withString("config", param.optString("config"))
                            .navigation();
                    return true;
                } else {
                    return false;
                }
            } else if (type.equals("componentDidMount")) {
                // The web page is notified only while the sign tab flag is set, yet the protocol
                // is always reported as consumed.
                if (LaunchAdUtils.IS_SIGN_TAB) {
                    LaunchWebNotifyHelper.notifyWebAfterWebDidMount(true);
                }
                return true;
            } else if (type.equals("settingPage")) {
                ARouter.getInstance().build("/main/SettingPage")
                        .navigation();
                return true;
            } else if (type.equals("gotoNativePage")) {
                // Here "param" is a plain page name, not an object; getString throws if it is
                // absent, which ends in false. An unrecognised name falls through to the final
                // return false.
                String content = params.getString("param");
                if (content.equals("SettingPage")) {
                    ARouter.getInstance().build("/main/SettingPage")
                            .navigation();
                    return true;
                } else if (content.equals("AboutUsPage")) {
                    ARouter.getInstance().build("/main/AboutusPage")
                            .navigation();
                    return true;
                } else if (content.equals("PrivacyPage")) {
                    ARouter.getInstance().build("/web/CommonWebViewPage")
                            .withString("title",
                                    String.format("《%s隐私政策》", "天气球球"))
                            .withString("html", NetUtils.getWebUrl(IWebRouteConsts.PRIVACY_PROTOCOL))
                            .navigation();
                    return true;
                } else if (content.equals("Feedback")) {
                    String feedbackUrl = NetUtils.getWebUrl("scenead_frontend_service/common?funid=11&appid=1");
                    ARouter.getInstance().build("/web/CommonWebViewPage")
                            .withString("title", "意见反馈")
                            .withString("html", feedbackUrl)
                            .navigation();
                    return true;
                }
            } else if(type.equals("cocosLogin")) {
                // The strict getters throw when "param", "type" or "ballCount" is missing, so an
                // incomplete cocosLogin returns false through the catch block.
                JSONObject param = params.getJSONObject("param");
                String name = param.getString("type");
                // Any other sub-type is still reported as handled even though nothing is opened.
                if("withdrawCall".equals(name)) {
                    int ballCount = param.getInt("ballCount");
                    ARouter.getInstance().build("/account/transparentLogin")
                            .withInt("ballCount", ballCount)
                            .withInt("withdrawType", 1)
                            .navigation();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
