package com.quavafen.colorball.module.main;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 审核模式主页 (review mode): the tabbed main screen.
 */
public class MainActivity extends AppCompatActivity {
}
