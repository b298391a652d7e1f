/*
 * Opens the sign-page route through ARouter, passing the caller's entry string as the "entry"
 * extra and navigating from the given context.
 */
package com.quavafen.luckyremove.business.launch;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

public class SignPageLauncher {

    /**
     * Opens the sign page; entry says where from.
     */
    public static void launch(Context context, String entry) {
        ARouter.getInstance().build("/main/SignPage").withString("entry", entry).navigation(context);
    }
}
