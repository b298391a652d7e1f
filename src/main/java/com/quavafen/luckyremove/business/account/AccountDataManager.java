/*
 * Static holder for the login token, stored through PreferencesManager, and for the last user
 * info, kept in memory only.
 */
package com.quavafen.luckyremove.business.account;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.luckyremove.business.net.bean.account.UserInfo;
import com.quavafen.luckyremove.business.utils.PreferencesManager;

/**
 * The signed-in user's token, kept in the app's private preferences, and the last user info.
 */
public class AccountDataManager {

    private static final String KEY_TOKEN = "account_access_token";

    /**
     * Kept in memory only, so it is gone when the process ends, while the token stays stored.
     */
    private static UserInfo sUserInfo;

    public static void setUserInfo(UserInfo userInfo) {
        sUserInfo = userInfo;
    }

    public static String getToken(Context context) {
        return PreferencesManager.getCachePrivatePreference(context).getString(KEY_TOKEN, "");
    }

    public static void setToken(Context context, String token) {
        PreferencesManager sp = PreferencesManager.getCachePrivatePreference(context);
        sp.putString(KEY_TOKEN, token);
        // Writing takes two steps, putString and then commit.
        sp.commit();
    }

    public static boolean isLogin(Context context) {
        // Signed in means a non-empty stored token, so setToken with "" signs the user out as far
        // as this check goes.
        return !TextUtils.isEmpty(getToken(context));
    }
}
