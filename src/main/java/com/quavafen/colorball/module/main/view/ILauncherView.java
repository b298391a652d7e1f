/*
 * Callback that tells the launcher screen to end the launch stage.
 */
package com.quavafen.colorball.module.main.view;

public interface ILauncherView {
    void finishLaunch();
}
