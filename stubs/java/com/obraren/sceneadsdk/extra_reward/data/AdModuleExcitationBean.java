package com.obraren.sceneadsdk.extra_reward.data;

/**
 * Stand-in of the scene ad SDK's extra-reward data (the SDK is not served): the app only passes it on.
 */
public class AdModuleExcitationBean {
}
