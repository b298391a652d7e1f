/*
 * Wires up the activity's views. It finds the startup view and the cover layout under the given
 * root, stores them in the activity's fields, and sends debounced taps on the cover to the
 * activity's onClick. unbind undoes this by clearing both fields and the listener, and it may run
 * only once.
 */
package com.quavafen.colorball.module.lauch;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.internal.Utils;
import com.quavafen.colorball.R;
import com.quavafen.colorball.module.main.view.StartupView;

public class GameLaunchActivity_ViewBinding implements Unbinder {
  private GameLaunchActivity target;

  private View llCoverLayoutView;

  @UiThread
  public GameLaunchActivity_ViewBinding(GameLaunchActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameLaunchActivity_ViewBinding(final GameLaunchActivity target, View source) {
    this.target = target;

    View view;
    target.mStartupView = Utils.findRequiredViewAsType(source, R.id.startupview, "field 'mStartupView'", StartupView.class);
    view = Utils.findRequiredView(source, R.id.ll_cover_layout, "field 'mLlCoverLayout' and method 'onClick'");
    target.mLlCoverLayout = Utils.castView(view, R.id.ll_cover_layout, "field 'mLlCoverLayout'", LinearLayout.class);
    llCoverLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameLaunchActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartupView = null;
    target.mLlCoverLayout = null;

    llCoverLayoutView.setOnClickListener(null);
    llCoverLayoutView = null;
  }
}
