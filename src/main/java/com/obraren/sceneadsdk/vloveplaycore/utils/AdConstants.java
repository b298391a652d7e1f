/*
 * Integer codes for four ad formats: reward video, interaction video, native feed and interaction.
 */
package com.obraren.sceneadsdk.vloveplaycore.utils;

public class AdConstants {

    public interface AdType {
        int rewardVideo = 0x01;
        int interactionVideo = 0x02;
        int nativeFeed = 0x03;
        int interaction = 0x04;
    }
}
