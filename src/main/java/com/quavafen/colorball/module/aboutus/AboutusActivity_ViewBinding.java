/*
 * Binds AboutusActivity's views from a root view, wires four of them to the activity's OnClick,
 * and undoes all of it in unbind. The constructor looks up each view by ID and assigns the
 * activity's fields. It keeps each clickable view in a field so unbind can later remove its
 * listener. unbind works once after construction, and a second call throws.
 */
package com.quavafen.colorball.module.aboutus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.internal.Utils;
import com.quavafen.colorball.R;

/**
 * @describe 关于我们
 */

public class AboutusActivity_ViewBinding implements Unbinder {
  private AboutusActivity target;

  private View view7f0902b9;

  private View view7f09006d;

  private View view7f09006e;

  @UiThread
  public AboutusActivity_ViewBinding(AboutusActivity target) {
    // With only the activity given, the window's decor view is the root searched for every ID.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutusActivity_ViewBinding(final AboutusActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the given description when the ID is absent or the view has
    // the wrong type, so layout and fields must stay in step.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.activity_aboutus_version, "field 'mTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_info_title, "field 'mAppNameTitle' and method 'OnClick'");
    target.mAppNameTitle = Utils.castView(view, R.id.activity_info_title, "field 'mAppNameTitle'", TextView.class);
    view7f0902b9 = view;
    // Every listener delegates to the same target.OnClick, which tells the views apart by ID. The
    // debouncing base drops a click that arrives before it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_aboutus_device_id, "field 'mTvDeviceId' and method 'OnClick'");
    target.mTvDeviceId = Utils.castView(view, R.id.activity_aboutus_device_id, "field 'mTvDeviceId'", TextView.class);
    view7f09006d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mWechatTv = Utils.findRequiredViewAsType(source, R.id.activity_aboutus_focus_wechat, "field 'mWechatTv'", TextView.class);
    // img_back and activity_aboutus_title only get listeners; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'OnClick'");
    view7f09006e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_aboutus_title, "method 'OnClick'");
    view7f0902b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  private View view7f0902b8;

  @Override
  @CallSuper
  public void unbind() {
    AboutusActivity target = this.target;
    // Reading and clearing target first makes a repeated unbind fail fast instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvVersion = null;
    target.mAppNameTitle = null;
    target.mTvDeviceId = null;
    target.mWechatTv = null;

    // Listeners are removed before the view references are dropped, so the views stop calling into
    // the activity after unbinding.
    view7f0902b9.setOnClickListener(null);
    view7f0902b9 = null;
    view7f09006d.setOnClickListener(null);
    view7f09006d = null;
    view7f09006e.setOnClickListener(null);
    view7f09006e = null;
    view7f0902b8.setOnClickListener(null);
    view7f0902b8 = null;
  }
}
