/*
 * Requests runtime permissions through RxPermissions and passes the result to a caller-supplied
 * callback.
 */
package com.quavafen.luckyremove.business.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class CheckPermissionUtils {
    /**
     * Only a FragmentActivity can host the request; for any other Activity nothing is requested
     * and the consumer is never called. The consumer receives true only when all listed
     * permissions are granted.
     */
    public static void checkPermission(Activity activity, String[] permissions, Consumer<Boolean> consumer){
        if(activity instanceof FragmentActivity){
            new RxPermissions((FragmentActivity) activity)
                    .request(permissions)
                    .subscribe(consumer);
        }
    }
}
