package com.obraren.sceneadsdk.lockscreen;

import android.app.Activity;

/**
 * Stand-in of the scene ad SDK's lock-screen page; the app only tells it apart from its own.
 */
public class LockScreenActivity extends Activity {
}
