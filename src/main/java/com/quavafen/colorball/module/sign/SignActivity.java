package com.quavafen.colorball.module.sign;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The sign-in page of route /main/SignPage, which this version does not ship; the application
 * only tells it apart from other screens.
 */
public class SignActivity extends AppCompatActivity {
}
