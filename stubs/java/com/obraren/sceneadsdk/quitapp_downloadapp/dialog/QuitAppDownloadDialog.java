package com.obraren.sceneadsdk.quitapp_downloadapp.dialog;

import android.app.Activity;

/**
 * Stand-in of the scene ad SDK's quit-app download page; the app only tells it apart from its own.
 */
public class QuitAppDownloadDialog extends Activity {
}
