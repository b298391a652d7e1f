package com.fanjun.keeplive.activity;

import android.app.Activity;

/**
 * Stand-in of the KeepLive library's one-pixel page (not served); the app only tells it apart
 * from its own screens.
 */
public class OnePixelActivity extends Activity {
}
