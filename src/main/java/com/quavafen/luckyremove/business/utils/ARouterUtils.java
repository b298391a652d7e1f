/*
 * Routes to a path when AccountDataManager reports a signed-in user, otherwise to the login route;
 * the requested path is not passed to the login page.
 */
package com.quavafen.luckyremove.business.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.luckyremove.business.account.AccountDataManager;

public class ARouterUtils {

    /**
     * Opens the path once the user is signed in; otherwise the login page first.
     */
    public static void navigationPathWithLogin(String path, Context context) {
        if (AccountDataManager.isLogin(context)) {
            ARouter.getInstance().build(path).navigation();
        } else {
            ARouter.getInstance().build("/account/login").navigation();
        }
    }
}
