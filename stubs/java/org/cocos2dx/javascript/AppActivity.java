package org.cocos2dx.javascript;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavafen.luckyremove.business.event.CocosActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Stand-in of the Cocos game engine's host activity (the engine and the game can't run here): a
 * full-screen FrameLayout with a plain placeholder where the game would draw; the app's events
 * to the game are only logged.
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
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCocosActivityEvent(CocosActivityEvent event) {
        Log.i("AppActivity", "CocosActivityEvent " + event.getWhat() + " " + event.getData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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
