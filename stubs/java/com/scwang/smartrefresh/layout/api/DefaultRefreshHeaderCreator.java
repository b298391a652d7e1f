package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * SmartRefreshLayout 1.x name, handed on to the served 2.x kernel.
 */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
