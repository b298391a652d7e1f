package com.obraren.sceneadsdk.net;

import android.content.Context;

/**
 * Stand-in of the scene ad SDK: the base of its net controllers; getFunName names the service.
 */
public abstract class BaseNetController {

    protected Context mContext;

    protected BaseNetController(Context context) {
        mContext = context;
    }

    public abstract String getFunName();
}
