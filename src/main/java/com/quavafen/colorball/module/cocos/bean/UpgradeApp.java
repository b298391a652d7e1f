/*
 * Holds the upgrade check's answer, with accessors generated by Lombok. getFlag is written out
 * because Lombok would name a boolean getter isFlag.
 */
package com.quavafen.colorball.module.cocos.bean;

import java.util.List;

import lombok.Data;

/**
 * The upgrade check's answer: whether there is a newer version, and how to offer it.
 */
@Data
public class UpgradeApp {
    private boolean flag;
    /**
     * 0 optional, otherwise forced.
     */
    private int forceUpdate;
    private String url;
    private String version;
    private int appVersionCode;
    private List<String> docList;

    public boolean getFlag() {
        return flag;
    }
}
