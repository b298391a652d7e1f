/*
 * Keeps the value as a string, so callers must parse it before using it as a number.
 */
package com.obraren.gamesupport.data;

/**
 * 服务器配置项，倒计时秒数
 */
public class CountdownConfigBean {
    private String configValue;

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}
