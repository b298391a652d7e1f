/*
 * Wraps either the default or a private cache preferences file; each factory call returns a new
 * wrapper, so pending edits belong to that wrapper alone.
 */
package com.quavafen.luckyremove.business.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * A SharedPreferences file with one pending editor: put… calls collect until commit.
 */
public class PreferencesManager {

    private static final String CACHE_PRIVATE = "cache_private";

    private final SharedPreferences mSp;
    private SharedPreferences.Editor mEditor;

    private PreferencesManager(SharedPreferences sp) {
        mSp = sp;
    }

    public static PreferencesManager getDefaultSharedPreference(Context context) {
        // The application context is used, so the wrapper holds no activity.
        return new PreferencesManager(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
    }

    public static PreferencesManager getCachePrivatePreference(Context context) {
        return new PreferencesManager(context.getApplicationContext().getSharedPreferences(CACHE_PRIVATE, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    /**
     * Reads go to the stored file, not the pending editor: a putString then getString before
     * commit returns the old value.
     */
    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    public void putString(String key, String value) {
        editor().putString(key, value);
    }

    public boolean commit() {
        if (mEditor == null) {
            // Nothing pending counts as success.
            return true;
        }
        // Writes synchronously on the calling thread; the editor is then dropped so the next put
        // starts a fresh one.
        boolean result = mEditor.commit();
        mEditor = null;
        return result;
    }

    private SharedPreferences.Editor editor() {
        if (mEditor == null) {
            mEditor = mSp.edit();
        }
        return mEditor;
    }
}
