/*
 * Holds one static flag, true by default, that is shared by every start of the launch screen in
 * this process.
 */
package com.quavafen.colorball.module.lauch;

/**
 * Whether a start of the launch screen should run the launch flow. The pull-back relaunch clears
 * it, so the game it brings to the front is not covered by a second launch screen.
 */
public class LaunchActivity {
    public static boolean isLaunchMainPage = true;
}
