/*
 * Holds the AB group flag returned by getRedPacketABTest; it stays false unless set.
 */
package com.obraren.gamesupport.data.resp;

/**
 * 红包AB测试分组
 */
public class RespRedpacketAb {
    private boolean abGroup;

    public boolean isAbGroup() {
        return abGroup;
    }

    public void setAbGroup(boolean abGroup) {
        this.abGroup = abGroup;
    }
}
