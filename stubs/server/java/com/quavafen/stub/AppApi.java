package com.quavafen.stub;

/**
 * The app's own backend: filled in with the start-up issue.
 */
class AppApi {
    static void register(StandInServer server) {
    }
}
