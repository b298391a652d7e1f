/*
 * Looks up each view used by SettingActivity in a source hierarchy, assigns it to the activity's
 * fields and attaches a debounced click listener on img_back that calls back(). unbind reverses
 * this once, clearing the fields and the listener.
 */
package com.quavafen.colorball.module.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.internal.Utils;
import com.quavafen.colorball.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View imgBackView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Binding to an activity searches its whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The string
    // names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mActivitySettingDebugInfo = Utils.findRequiredViewAsType(source, R.id.activity_setting_debug_info, "field 'mActivitySettingDebugInfo'", RelativeLayout.class);
    target.mActivitySettingEnvironmentInfo = Utils.findRequiredViewAsType(source, R.id.activity_setting_environment_debug_info_icon, "field 'mActivitySettingEnvironmentInfo'", RelativeLayout.class);
    target.mActivityScanDebugInfo = Utils.findRequiredViewAsType(source, R.id.activity_scan_debug_info, "field 'mActivityScanDebugInfo'", RelativeLayout.class);
    target.tvWechatLogin = Utils.findRequiredViewAsType(source, R.id.tv_wechat_login, "field 'tvWechatLogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'back'");
    // Kept so unbind can remove the listener.
    imgBackView = view;
    // DebouncingOnClickListener ignores clicks that come right after an accepted one, so back()
    // cannot run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mActivitySettingDebugInfo = null;
    target.mActivitySettingEnvironmentInfo = null;
    target.mActivityScanDebugInfo = null;
    target.tvWechatLogin = null;

    // Removing the listener drops its reference to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
