/*
 * Builds ad tracking URLs by filling placeholders, fires a GET request for each, and opens deep
 * links. Public report methods take a URL list, a format type and extra values, pass each URL
 * through a replaceUrl overload, then hand the result to report, which only logs the outcome. Type
 * 0 fills brace placeholders such as {timestamp} and click coordinates. Type 1 fills
 * double-underscore placeholders for size, touch points and click id. The apk report methods all
 * delegate to reportApkCommon.
 */
package com.obraren.sceneadsdk.vloveplaycore.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adtalkcore.beans.BaseResult;
import com.obraren.sceneadsdk.adtalkcore.net.HttpUtils;
import com.obraren.sceneadsdk.adtalkcore.utils.NetResultListener;
import com.obraren.sceneadsdk.log.LogUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

public class ReportUtils {

    /**
     * 试图打开deeplink
     *
     * @return true表示deeplink打开应用, false表示应用没安装或deeplink打开失败
     */
    public static boolean openDeepLink(Context context, String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            LogUtils.logi(null, "deeplink链接为空");
            return false;
        }

        LogUtils.logi(null, "尝试打开deeplink");
        try {
            // Parses with the intent URI scheme; a malformed link throws, is caught below, and
            // gives false.
            Intent intent = Intent.parseUri(deepLink, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector and requiring BROWSABLE limits the launch to
            // activities that accept browsable links, instead of a target named inside the URI.
            intent.setComponent(null);
            intent.setSelector(null);
            // NEW_TASK lets a non-Activity context start the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // No matching activity means the app is missing, so nothing starts and false is
            // returned.
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 上报广告展示
     *
     * @param impressionUrls
     * @param type
     * @param appendParam
     */
    public static void reportAdShow(List<String> impressionUrls, int type, String appendParam) {
        reportCommon(impressionUrls, type, appendParam);
    }

    /**
     * 正常的上报
     *
     * @param urls
     * @param type
     * @param appendParam
     */
    public static void reportCommon(List<String> urls, int type, String appendParam) {
        // A null or empty list sends nothing.
        if (urls == null || urls.isEmpty()) {
            LogUtils.logi(null, "上报链接为空，无需上报");
            return;
        }

        for (String url : urls) {
            // All coordinates are 0 here. Under type 0 the click placeholders stay as they are;
            // under type 1 size and touch values become -999.
            url = replaceUrl(url, type, appendParam);
            LogUtils.logi(null, "上报:" + url);
            report(url);
        }
    }

    public static void reportCommon(String url, int type, String appendParam) {
        if (url == null || url.isEmpty()) {
            LogUtils.logi(null, "上报链接为空，无需上报");
            return;
        }

        url = replaceUrl(url, type, appendParam);
        LogUtils.logi(null, "上报:" + url);
        report(url);
    }

    /**
     * 上报广告点击  控件和链接之间(宽高-控件在屏幕的位置) 与(手指)关系
     *
     * @param clickUrls
     * @param type        链接参数格式类型(0或1)
     * @param width       控件宽度
     * @param height      控件高度
     * @param downX       手指按下位置x
     * @param downY       手指按下位置y
     * @param upX         手指抬起位置x
     * @param upY         手指抬起位置y
     * @param appendParam 上传给服务器额外参数
     */
    public static void reportAdClick(List<String> clickUrls, int type, int width, int height, int downX, int downY, int upX, int upY, String appendParam) {
        if (clickUrls == null || clickUrls.isEmpty()) {
            LogUtils.logi(null, "上报点击链接为空，无需上报");
            return;
        }

        for (String url : clickUrls) {
            // clickId is null, so __CLICK_ID__ is left untouched in click URLs.
            url = replaceUrl(url, appendParam, type, width, height, downX, downY, upX, upY, null);
            LogUtils.logi(null, "上报点击参数: down:" + downX + "," + downY + "  up:" + upX + "," + upY);
            LogUtils.logi(null, "上报点击:" + url);
            report(url);
        }
    }

    /**
     * Types other than 0 and 1 return the URL unchanged. Each placeholder is replaced only at its
     * first occurrence.
     */
    private static String replaceUrl(String url, String appendParam, int type, int width, int height, int downX, int downY, int upX, int upY, String clickId) {
        StringBuilder urlBuilder = new StringBuilder(url);

        if (type == 0) {
            tryReplace(urlBuilder, "{append_params}", appendParam);

            tryReplace(urlBuilder, "{timestampms}", String.valueOf(System.currentTimeMillis()));
            // Integer division turns milliseconds into seconds, e.g. 12345 ms becomes 12.
            tryReplace(urlBuilder, "{timestamp}", String.valueOf(System.currentTimeMillis() / 1000));

            // Coordinates are filled only when positive; 0 or -999 leaves {click_start_x} and the
            // other point placeholders literally in the URL.
            if (downX > 0) {
                tryReplace(urlBuilder, "{click_start_x}", String.valueOf(downX));
            }

            if (downY > 0) {
                tryReplace(urlBuilder, "{click_start_y}", String.valueOf(downY));
            }

            if (upX > 0) {
                tryReplace(urlBuilder, "{click_end_x}", String.valueOf(upX));
            }

            if (upY > 0) {
                tryReplace(urlBuilder, "{click_end_y}", String.valueOf(upY));
            }
        } else if (type == 1) {
            // Zero counts as missing and becomes -999, while negative values pass through
            // unchanged. Example: width 0 and downX 35 give __WIDTH__=-999 and __DOWN_X__=35.
            width = width == 0 ? -999 : width;
            height = height == 0 ? -999 : height;
            downX = downX == 0 ? -999 : downX;
            downY = downY == 0 ? -999 : downY;
            upX = upX == 0 ? -999 : upX;
            upY = upY == 0 ? -999 : upY;

            // Without a click id the __CLICK_ID__ placeholder remains in the URL.
            if (!TextUtils.isEmpty(clickId)) {
                tryReplace(urlBuilder, "__CLICK_ID__", clickId);
            }

            tryReplace(urlBuilder, "__WIDTH__", String.valueOf(width));
            tryReplace(urlBuilder, "__HEIGHT__", String.valueOf(height));
            tryReplace(urlBuilder, "__DOWN_X__", String.valueOf(downX));
            tryReplace(urlBuilder, "__DOWN_Y__", String.valueOf(downY));
            tryReplace(urlBuilder, "__UP_X__", String.valueOf(upX));
            tryReplace(urlBuilder, "__UP_Y__", String.valueOf(upY));
        }

        return urlBuilder.toString();
    }

    /**
     * Width and height are fixed at 0, which type 1 turns into -999.
     */
    private static String replaceUrl(String url, int type, String appendParam, int downX, int downY, int upX, int upY) {
        return replaceUrl(url, appendParam, type, 0, 0, downX, downY, upX, upY, null);
    }

    private static String replaceUrl(String url, int type, String appendParam) {
        return replaceUrl(url, appendParam, type, 0, 0, 0, 0, 0, 0, null);
    }

    /**
     * Replaces only the first match, and with no match the builder is untouched. Example: a{x}b{x}
     * with V becomes aVb{x}.
     */
    private static void tryReplace(StringBuilder stringBuilder, String matchStr, String value) {
        int index = stringBuilder.indexOf(matchStr);
        if (index >= 0) {
            stringBuilder.replace(index, index + matchStr.length(), value);
        }
    }

    /**
     * 上报开始下载
     *
     * @param ADBeginDownloadUrl
     * @param type
     * @param appendParam
     */
    public static void reportAdBeginDownload(List<String> ADBeginDownloadUrl, int type, String appendParam, String clickId) {
        reportApkCommon(ADBeginDownloadUrl, type, appendParam, clickId);
    }

    /**
     * 上报结束下载
     *
     * @param ADEndDownloadUrl
     * @param type
     * @param appendParam
     */
    public static void reportAdEndDownload(List<String> ADEndDownloadUrl, int type, String appendParam, String clickId) {
        reportApkCommon(ADEndDownloadUrl, type, appendParam, clickId);
    }

    /**
     * apk 广告上报 一般是开始下载,结束下载,安装完成等,都调用该api
     *
     * @param urls
     * @param type 链接参数格式类型(0或1)
     */
    public static void reportApkCommon(List<String> urls, int type, String appendParam, String clickId) {
        if (urls == null || urls.isEmpty()) {
            LogUtils.logi(null, "上报结束下载链接为空，无需上报");
            return;
        }

        for (String url : urls) {
            LogUtils.logi(null, "上报结束下载:" + url);
            //-999作为宽高和点击坐标的缺省值
            report(replaceUrl(url, appendParam, type, -999, -999, -999, -999, -999, -999, clickId));
        }
    }

    /**
     * 上报开始安装
     *
     * @param ADBeginInstallUrl
     * @param type
     * @param appendParam
     */
    public static void reportAdBeginInstall(List<String> ADBeginInstallUrl, int type, String appendParam, String clickId) {
        reportApkCommon(ADBeginInstallUrl, type, appendParam, clickId);
    }

    /**
     * 上报结束安装
     *
     * @param ADEndInstallUrl
     * @param type
     * @param appendParam
     */
    public static void reportAdEndInstall(List<String> ADEndInstallUrl, int type, String appendParam, String clickId) {
        reportApkCommon(ADEndInstallUrl, type, appendParam, clickId);
    }

    private static void report(String url) {
        // The outcome is only logged: there is no retry, and callers get no result.
        HttpUtils.doGet(url, new NetResultListener() {
            @Override
            public void onSuccess(BaseResult result) {
                // The result data is cast to an OkHttp Response; a failure reading the body is
                // still logged as a success without body.
                Response response = (Response) result.getData();
                try {
                    LogUtils.logi(null, "上报成功:" + response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.logi(null, "上报成功(无返回体):" + e.getMessage());
                }
            }

            @Override
            public void onError(String err) {
                LogUtils.logi(null, "上报失败:" + err);
            }
        });
    }
}
