package com.obraren.cocossupport.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in of the cocos support module's debug settings screen (the engine can't run here): a
 * plain screen with its name.
 */
public class CocosSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Cocos settings");
        setContentView(text);
    }
}
