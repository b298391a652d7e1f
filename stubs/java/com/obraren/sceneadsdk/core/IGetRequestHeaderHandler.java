package com.obraren.sceneadsdk.core;

import org.json.JSONObject;

/**
 * Stand-in of the scene ad SDK: the app hands the SDK the head of its requests.
 */
public interface IGetRequestHeaderHandler {
    JSONObject getRequestHeader();
}
