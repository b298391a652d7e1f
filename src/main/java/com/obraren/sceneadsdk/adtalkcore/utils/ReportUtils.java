/*
 * Sends ad tracking reports and opens ad deep links. Each report URL has its placeholder macros
 * filled in by replaceUrl, with the timestamp and any positive click coordinates or size, and is
 * then fired as a GET through HttpUtils.doGet. The outcome is only logged. The public report
 * methods differ only in which values they pass to replaceUrl. openDeepLink is independent of the
 * reporting path and tells the caller whether an activity was started.
 */
package com.obraren.sceneadsdk.adtalkcore.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adtalkcore.beans.BaseResult;
import com.obraren.sceneadsdk.adtalkcore.net.HttpUtils;
import com.obraren.sceneadsdk.log.LogUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

public class ReportUtils {

    /**
     * Returns true only when the link parses, an activity resolves for it with MATCH_DEFAULT_ONLY,
     * and startActivity does not throw. An empty link, no matching activity, or any exception
     * (including a malformed URI from parseUri) yields false.
     */
    public static boolean openDeepLink(Context context,String deepLink){
        boolean result = false;
        if (TextUtils.isEmpty(deepLink)) {
            LogUtils.logi(null,"deeplink链接为空");
            return false;
        }
        LogUtils.logi(null,"尝试打开deeplink");
        result = true;
        try {
            Intent intent = Intent.parseUri(deepLink, Intent.URI_INTENT_SCHEME);
            // Only implicit, browsable matching: the link cannot name a component or selector.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // setFlags replaces any flags parsed from the URI. NEW_TASK lets the intent start from
            // a non-Activity context, such as an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager pm = context.getPackageManager();
            ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                context.startActivity(intent);
            }else{
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static void reportAdShow(List<String> reports) {
        reportCommon(reports);
    }

    /**
     * Each URL goes through replaceUrl with all coordinates and sizes set to 0. None of them
     * passes the "> 0" checks, so only __TIMESTAMP__ is filled in. A null or empty list sends
     * nothing.
     */
    public static void reportCommon(List<String> reports){
        if (reports != null && !reports.isEmpty()) {
            for (String report : reports) {
                String reportFormat = replaceUrl(report);
                LogUtils.logi(null,"上报:" + reportFormat);
                report(reportFormat);
            }
        }else{
            LogUtils.logi(null,"上报链接为空，无需上报");
        }
    }

    public static void reportAdClick(List<String> reports,int width,int height,int downX,int downY,int upX,int upY) {
        if (reports != null && !reports.isEmpty()) {
            for (String report : reports) {
                String reportFormat = replaceUrl(report,width,height,downX,downY,upX,upY);
                LogUtils.logi(null,"上报点击参数: down:"+downX+","+downY+"  up:"+upX+","+upY);
                LogUtils.logi(null,"上报点击:" + reportFormat);
                report(reportFormat);
            }
        }else{
            LogUtils.logi(null,"上报点击链接为空，无需上报");
        }
    }


    /**
     * Each macro is filled only when its value is positive; otherwise the placeholder text stays
     * in the URL. For example, "t=__TIMESTAMP__&dx=__CLICK_DOWN_X__&w=__WIDTH__" with downX=120
     * and width=0 becomes "t=<current millis>&dx=120&w=__WIDTH__". Down and up values fill both
     * the plain and the "_M_" macro forms.
     */
    private static String replaceUrl(String url, int width, int height, int downX, int downY, int upX, int upY){
        StringBuilder stringBuilder = new StringBuilder(url);
        tryReplace(stringBuilder,"__TIMESTAMP__", String.valueOf(System.currentTimeMillis()));

        if(downX >0){
            tryReplace(stringBuilder,"__CLICK_DOWN_X__", String.valueOf(downX));
            tryReplace(stringBuilder,"__CLICK_DOWN_M_X__", String.valueOf(downX));
        }
        if(downY >0){
            tryReplace(stringBuilder,"__CLICK_DOWN_Y__", String.valueOf(downY));
            tryReplace(stringBuilder,"__CLICK_DOWN_M_Y__", String.valueOf(downY));
        }
        if(upX > 0){
            tryReplace(stringBuilder,"__CLICK_UP_X__", String.valueOf(upX));
            tryReplace(stringBuilder,"__CLICK_UP_M_X__", String.valueOf(upX));
        }
        if(upY > 0){
            tryReplace(stringBuilder,"__CLICK_UP_Y__", String.valueOf(upY));
            tryReplace(stringBuilder,"__CLICK_UP_M_Y__", String.valueOf(upY));
        }
        if(width > 0){
            tryReplace(stringBuilder,"__WIDTH__", String.valueOf(width));
        }
        if(height > 0){
            tryReplace(stringBuilder,"__HEIGHT__", String.valueOf(height));
        }
        return stringBuilder.toString();
    }

    private static String replaceUrl(String url){
        return replaceUrl(url,0,0,0,0,0,0);
    }

    /**
     * Only the first occurrence of the placeholder is replaced; a macro that appears twice keeps
     * its second copy.
     */
    private static void tryReplace(StringBuilder stringBuilder, String replace,String replacement){
        int index = stringBuilder.indexOf(replace);
        if(index >= 0){
            stringBuilder.replace(index,index+replace.length(),replacement);
        }
    }

    public static void reportAdBeginDownload(List<String> reports) {
        reportApkCommon(reports);
    }

    public static void reportAdEndDownload(List<String> reports) {
        reportApkCommon(reports);
    }

    public static void reportApkCommon(List<String> reports){
        if (reports != null && !reports.isEmpty()) {
            for (String report : reports) {
                LogUtils.logi(null,"上报结束下载:" + report);
                // -999 fails every positive check in replaceUrl, so download and install reports
                // get only the timestamp filled. The log text here is shared by all four download
                // and install reports.
                String reportFormat = replaceUrl(report,-999,-999,-999,-999,-999,-999);
                report(reportFormat);
            }
        }else{
            LogUtils.logi(null,"上报结束下载链接为空，无需上报");
        }
    }

    public static void reportAdBeginInstall(List<String> reports) {
        reportApkCommon(reports);
    }

    public static void reportAdEndInstall(List<String> reports) {
        reportApkCommon(reports);
    }

    /**
     * Fire-and-forget: nothing is returned to the caller. On success the result's data is cast to
     * an OkHttp Response, and its body is read as a string just for logging. A failure to read the
     * body is logged rather than rethrown.
     */
    private static void report(String url) {
        HttpUtils.doGet(url,new NetResultListener() {
            @Override
            public void onError(String errorTip) {
                LogUtils.logi(null,"上报失败:" + errorTip);
            }

            @Override
            public void onSuccess(BaseResult result) {
                Response response = (Response) result.getData();
                try {
                    LogUtils.logi(null,"上报成功:" + response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.logi(null,"上报成功(无返回体):" + e.getMessage());
                }
            }
        });
    }
}
