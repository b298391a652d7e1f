/*
 * Configures this AdSource when the host calls init. It gathers app and device details from
 * SceneAdParams, the Build constants and two Machine helper classes, builds a
 * VloveplaySDK.InitParam, stores it through VloveplaySDK.init and then reports success. The
 * remaining overrides return fixed answers per ad type code.
 */
package com.obraren.sceneadsdk.vloveplaycore;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.obraren.sceneadsdk.ad.source.AdSource;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.vloveplaycore.utils.Machine;

public class VloveplaySource extends AdSource {

    @Override
    public void init(Context context, SceneAdParams params) {
        // Two different classes named Machine are used here. The fully qualified util.device one
        // supplies the Android id, versions and IMEI, and the imported vloveplaycore.utils one
        // supplies the IMSI and MAC.
        VloveplaySDK.InitParam initParam = new VloveplaySDK.InitParam.Builder()
                //可以传入开发者账户中的vloveplay appid
                .mAppId(Integer.parseInt(params.getVloveplayerAppId()))
                //使用android id填充
                .mAndroidId(com.obraren.sceneadsdk.util.device.Machine.getAndroidId(context))
                //应用名称
                .mAppName(params.getAppName())
                //系统类型
                .mSystemType(1)
                //手机系统的版本号
                .mOSVersion(Build.VERSION.RELEASE)
                //应用申请的秘钥
                .mAppKey(params.getVloveplayerApiKey())
                //应用包名
                .mPkgName(context.getPackageName())
                //应用版本号
                .mVn(com.obraren.sceneadsdk.util.device.Machine.buildVersion(context))
                //应用版本码
                .mVc(com.obraren.sceneadsdk.util.device.Machine.buildVersionCode(context))
                //屏幕方向
                .mDirection(1)
                //User Agent
                .mUa("Mozilla/5.0 (Linux; Android 4.4.2; Nexus 4 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Mobile Safari/537.36")
                // 设备品牌
                .mDeviceVendor(Build.BRAND)
                // 品牌，同DeviceVendor取值
                .mBrand(Build.BRAND)
                // 机型
                .mModel(Build.MODEL)
                // Oaid
                .mOaid(SceneAdSdk.getMdidInfo().getOaid())
                // 手机IMEI号
                .mImei(com.obraren.sceneadsdk.util.device.Machine.getIMEI(context))
                // 手机IMSI号
                .mImsi(Machine.getIMSI(context))
                // 安卓id
                .mAndroidId(com.obraren.sceneadsdk.util.device.Machine.getAndroidId(context))
                // mac地址
                .mMacAddress(Machine.getMac(context)).build();

        // The parameters are stored before initSucceed, so VloveplaySDK.isInited is already true
        // when success is reported.
        VloveplaySDK.init(context, initParam);
        LogUtils.logi("vlpdev", "VloveplaySource init");
        initSucceed();
    }

    @Override
    public void initWhenActivityStart(Activity activity) {
        super.initWhenActivityStart(activity);
        // Runs the superclass handler first, then sets needHandleActivityStart to false,
        // overwriting whatever value the superclass left.
        this.needHandleActivityStart = false;
    }

    @Override
    public boolean canCache(int pAdType) {
        // Only the nine listed codes return true. For example, 5 returns false even though
        // isVideoAd(5) is true.
        return pAdType == 2
                || pAdType == 4
                || pAdType == 6
                || pAdType == 8
                || pAdType == 9
                || pAdType == 10
                || pAdType == 11
                || pAdType == 12
                || pAdType == 13
                ;
    }

    @Override
    public String getSourceType() {
        return "Vloveplay";
    }

    @Override
    public boolean isVideoAd(int pAdType) {
        // Only codes 2 and 5 count as video here.
        return pAdType == 2
                || pAdType == 5;
    }
}
