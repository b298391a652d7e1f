/*
 * Callback receiving either a BaseResult on success or an error message.
 */
package com.obraren.sceneadsdk.vloveplaycore.utils;

import com.obraren.sceneadsdk.vloveplaycore.beans.BaseResult;

public interface NetResultListener {
    void onSuccess(BaseResult result);
    void onError(String err);
}
