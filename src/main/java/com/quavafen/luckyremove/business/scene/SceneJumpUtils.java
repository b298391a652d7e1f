/*
 * Opens the common web page route with a title, a title-bar switch and the full address, built by
 * joining the path onto the current host, e.g. path "a/b" loads host + "a/b".
 */
package com.quavafen.luckyremove.business.scene;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.luckyremove.business.net.NetUtils;

/**
 * 打开网页
 */
public class SceneJumpUtils {

    /**
     * @param path      网页路径，拼在 web host 之后
     * @param showTitle 是否显示标题栏
     */
    public static void launchWebWithParams(Context context, String path, boolean showTitle, String title) {
        ARouter.getInstance().build("/web/CommonWebViewPage")
                .withString("title", title)
                .withString("html", NetUtils.getWebUrl(path))
                .withBoolean("isShowTitle", showTitle)
                .navigation(context);
    }
}
