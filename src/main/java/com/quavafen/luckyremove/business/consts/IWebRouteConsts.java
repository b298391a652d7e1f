/*
 * Two relative page paths that differ only in funid, 1 for the user agreement and 2 for the
 * privacy policy.
 */
package com.quavafen.luckyremove.business.consts;

/**
 * Web page paths, for NetUtils.getWebUrl.
 */
public interface IWebRouteConsts {
    String USER_PROTOCOL = "scenead_frontend_service/common?funid=1&appid=1";
    String PRIVACY_PROTOCOL = "scenead_frontend_service/common?funid=2&appid=1";
}
