/*
 * Persists small flags and strings in a private preferences store: the main tab content cache, a
 * phone state flag, a calendar permission flag, a calendar title and a review flag. Each setter
 * writes one key and commits at once. Only the main tab cache also keeps an in-memory copy, which
 * getMainTabCache prefers over the stored value.
 */
package com.quavafen.luckyremove.business.utils;

import android.content.Context;
import android.text.TextUtils;

public class CacheDataModel {

    public static final String PHONE_STATE_CACHE = "PHONE_STATE_CACHE";

    public static final String MAIN_DATA_CACHE = "main_content_list";

    private static final String IS_FIRST_GET_CALENDAR_PERMISSION = "IS_FIRST_GET_CALENDAR_PERMISSION";

    private static final String CALENDAR_CACHE = "CALENDAR_CACHE";

    private static final String IS_FINISH_REVIEW = "IS_FINISH_REVIEW";

    private Context mContext;
    /**
     * In-memory copy of the main tab cache, set by addCacheContent and reset by clearCache.
     */
    private String mCache;
    /**
     * Every read and write goes through this store; setters call commit right after putting a
     * value.
     */
    private PreferencesManager mSp;

    private static final String DEFAULT_CONTENT = "";


    public CacheDataModel(Context context) {
        mContext = context;
        mSp = PreferencesManager.getCachePrivatePreference(context);
    }

    /**
     * Returns "" when nothing has been stored yet.
     */
    private String getCacheFromSP() {
        return mSp.getString(MAIN_DATA_CACHE, DEFAULT_CONTENT);
    }

    public void savePhoneStateCache(boolean hasCache) {
        mSp.putBoolean(PHONE_STATE_CACHE, hasCache);
        mSp.commit();
    }

    public boolean hasPhoneStateCache() {
        return mSp.getBoolean(PHONE_STATE_CACHE, false);
    }

    /**
     * A fresh instance has mCache null, so the first read falls back to the stored value; after
     * clearCache, mCache is "" and reads also go to storage, which now holds "" as well.
     */
    public String getMainTabCache() {
        if (TextUtils.isEmpty(mCache)) {
            return getCacheFromSP();
        } else {
            return mCache;
        }
    }



    public void addCacheContent(String cache) {
        // An empty JSON object "{}" is ignored, so the previous cache in memory and in storage
        // stays in place.
        if (cache.equals("{}")) {
            return;
        }
        mCache = cache;
        mSp.putString(MAIN_DATA_CACHE, mCache);
        mSp.commit();
    }

    /**
     * Resets memory and storage to "", so a later getMainTabCache returns "".
     */
    public void clearCache() {
        mCache = DEFAULT_CONTENT;
        mSp.putString(MAIN_DATA_CACHE, DEFAULT_CONTENT);
        mSp.commit();
    }


    /**
     *
     * 日历权限使用
     * */

    public boolean isFirstGetCalendarPermission(){
        // Defaults to true, so this reports first-time until setFirstGetCalendarPermission(false)
        // is called.
        return mSp.getBoolean(IS_FIRST_GET_CALENDAR_PERMISSION, true);
    }

    public void setFirstGetCalendarPermission(boolean isFirst){
        mSp.putBoolean(IS_FIRST_GET_CALENDAR_PERMISSION, isFirst);
        mSp.commit();
    }

    public void setCalendarTitle(String title){
        mSp.putString(CALENDAR_CACHE, title);
        mSp.commit();
    }
    public String getCalendarTitle(){
        return mSp.getString(CALENDAR_CACHE, DEFAULT_CONTENT);
    }

    /**
     *  获取审核标识
     * */

    public boolean isFinishReview(){
        // Defaults to false until a value is saved by setFinishReviewFromNet.
        return mSp.getBoolean(IS_FINISH_REVIEW,false);
    }

    /**更新审核标识*/
    public void setFinishReviewFromNet(boolean isFinishReview){
        mSp.putBoolean(IS_FINISH_REVIEW,isFinishReview);
        mSp.commit();
    }
}
