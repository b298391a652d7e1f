package com.quavafen.luckyremove.business.consts;

/**
 * 网页路径，拼在 NetUtils.getWebUrl 之后
 */
public interface IWebRouteConsts {
    String PRIVACY_PROTOCOL = "scenead_frontend_service/common?funid=3&appid=1";
}
