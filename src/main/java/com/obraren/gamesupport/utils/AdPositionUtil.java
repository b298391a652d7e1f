/*
 * Looks up an ad position id by name from a fixed map filled once at class load; unknown names
 * return null.
 */
package com.obraren.gamesupport.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告位名称 -> 广告位 id
 */
public class AdPositionUtil {

    private static final Map<String, String> POSITIONS = new HashMap<>();

    static {
        // 游戏红包的激励视频
        POSITIONS.put("game_redpack", "40");
    }

    public static String getAdIdByName(String name) {
        return POSITIONS.get(name);
    }
}
