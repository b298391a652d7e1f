package com.scwang.smartrefresh.layout.api;

/**
 * SmartRefreshLayout 1.x's name for the layout as its listeners see it, handed on to the served
 * 2.x kernel (com.scwang.smart.refresh.layout); called members only.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh(boolean success);
}
