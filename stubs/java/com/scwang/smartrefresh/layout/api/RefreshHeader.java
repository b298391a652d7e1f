package com.scwang.smartrefresh.layout.api;

/**
 * SmartRefreshLayout 1.x name of the served 2.x kernel's RefreshHeader.
 */
public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
