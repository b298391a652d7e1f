package com.obraren.sceneadsdk.ad.loader.pipigame;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in of the scene ad SDK's 皮皮小游戏 screen (the SDK can't be had here): a plain page with its name.
 */
public class PipiGameActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText("皮皮小游戏");
        setContentView(name);
    }
}
