/*
 * Binds WithdrawBallDetailActivity's views. The constructor finds the title TextView and the back
 * image under the given root and routes back-image clicks to the activity's onClick. unbind()
 * reverses this and may run only once.
 */
package com.quavafen.colorball.module.withdraw;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavafen.colorball.R;

public class WithdrawBallDetailActivity_ViewBinding implements Unbinder {
  private WithdrawBallDetailActivity target;

  private View imgBackView;

  @UiThread
  public WithdrawBallDetailActivity_ViewBinding(WithdrawBallDetailActivity target) {
    // The window's decor view is the root, so any view in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawBallDetailActivity_ViewBinding(final WithdrawBallDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onClick, so a quick
    // double tap does not finish twice.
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
    WithdrawBallDetailActivity target = this.target;
    // Clearing target makes a second unbind() throw here instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
