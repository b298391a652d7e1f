/*
 * Holds one bottom tab from the server; Lombok's @Data generates the accessors, equals, hashCode
 * and toString.
 */
package com.quavafen.colorball.module.main.bean;

import lombok.Data;

/**
 * One bottom tab of the main screen, as the server configures it.
 */
@Data
public class MainTabBean {
    private int index;
    /**
     * 1 native page by id, 2 web page, 3 none, 4 launch protocol.
     */
    private int type;
    private int id;
    private String url;
    private String title;
    private String style;
    private String iconSelected;
    private String iconUnSelect;
    private boolean showRedPoint;

    /**
     * Only turns the dot off; only the generated setter can turn it back on.
     */
    public void clearRedPoint() {
        showRedPoint = false;
    }
}
