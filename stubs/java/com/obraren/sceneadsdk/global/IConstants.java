package com.obraren.sceneadsdk.global;

/**
 * Stand-in of the scene ad SDK's constants (the SDK is not served): its version code.
 */
public interface IConstants {
    int VERSION_CODE = 1;
}
