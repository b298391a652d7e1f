package com.youbale.upgradeapp;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the youbale upgrade-dialog library (not served): one analytics event of the dialogs.
 */
public class UpgradeSensorsAnalytics {
    private final String eventName;
    private final Map<String, Object> values = new HashMap<>();

    public UpgradeSensorsAnalytics(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getValues() {
        return values;
    }
}
