package com.obraren.sceneadsdk.ad.data;

import java.util.List;

import lombok.Data;

/**
 * Stand-in of the scene ad SDK: the config of one ad position as the SDK's server sends it, its
 * items tried in order.
 */
@Data
public class PositionConfigBean {
    private String positionId;
    private List<PositionConfigItem> adConfig;

    /**
     * One ad of the position: the source ("AdTalk", "Vloveplay"), its ad type and the source's
     * placement id.
     */
    @Data
    public static class PositionConfigItem {
        private String sourceType;
        private int adType;
        private String placementId;
    }
}
