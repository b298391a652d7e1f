package com.obraren.sceneadsdk.wheel;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in of the scene ad SDK's 大转盘 screen (the SDK can't be had here): a plain page with its name.
 */
public class WheelActivity1 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText("大转盘");
        setContentView(name);
    }
}
