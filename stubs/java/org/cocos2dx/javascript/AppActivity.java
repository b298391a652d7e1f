package org.cocos2dx.javascript;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in of the Cocos game engine's host activity (the engine and the game can't run here): a
 * full-screen FrameLayout with a plain placeholder where the game would draw.
 */
public class AppActivity extends AppCompatActivity {

    private static AppActivity sActivity;

    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setBackgroundColor(Color.parseColor("#1E3A5F"));
        TextView game = new TextView(this);
        game.setText("GAME");
        game.setTextColor(Color.WHITE);
        game.setTextSize(32);
        mFrameLayout.addView(game, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(mFrameLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sActivity == this) {
            sActivity = null;
        }
    }

    public static Context getContext() {
        return sActivity;
    }

    /**
     * The game opens its pull-back red packet; the stand-in only logs it.
     */
    public static void pullbackRedPacket() {
        Log.i("AppActivity", "pullbackRedPacket");
    }
}
