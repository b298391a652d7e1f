/*
 * Plain holder that fastjson fills from the user-info answer's data, including the nested list of
 * entrance cards; anything the data omits keeps its default, so login reads false and the list
 * stays null.
 */
package com.quavafen.luckyremove.business.net.bean.account;

import java.util.List;

/**
 * The user as the server knows them: signed in or not, and the activity entrances shown to them.
 */
public class UserInfo {

    private boolean login;
    /**
     * Null, not empty, when the data has no such list, so callers check before iterating.
     */
    private List<ActivityEntranceConfigBean> activityEntranceConfig;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public List<ActivityEntranceConfigBean> getActivityEntranceConfig() {
        return activityEntranceConfig;
    }

    public void setActivityEntranceConfig(List<ActivityEntranceConfigBean> activityEntranceConfig) {
        this.activityEntranceConfig = activityEntranceConfig;
    }

    /**
     * One entrance card: jumpType 1 is an ARouter URI, any other is handed to the ad SDK.
     */
    public static class ActivityEntranceConfigBean {
        /**
         * Position value as sent by the server; this class does not sort the list by it.
         */
        private int index;
        private String iconUrl;
        private String title;
        private String content;
        /**
         * A card whose data lacks jumpType reads 0 here, which is not 1 and so counts as the other
         * kind.
         */
        private int jumpType;
        private String jumpUrl;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
