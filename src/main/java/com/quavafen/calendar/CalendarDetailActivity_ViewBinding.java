/*
 * Binds CalendarDetailActivity's views. The constructor looks up each required view in the source,
 * casts it to its field type and assigns it to the activity. For four clickable views it also
 * installs a debouncing listener that forwards to target.onClick. unbind reverses all of this by
 * clearing every field and removing those listeners, and it may run only once.
 */
package com.quavafen.calendar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CalendarDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here is how a second unbind is detected.
   */
  private CalendarDetailActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the next three view fields serve
   * the same purpose.
   */
  private View view7f0a0011;

  private View view7f0a0047;

  private View view7f0a0048;

  private View view7f0a0046;

  @UiThread
  public CalendarDetailActivity_ViewBinding(CalendarDetailActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarDetailActivity_ViewBinding(final CalendarDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'onClick'");
    // castView throws if the view found is not an ImageView.
    target.backButton = Utils.castView(view, R.id.back_button, "field 'backButton'", ImageView.class);
    view7f0a0011 = view;
    // The debouncing listener drops a second tap that arrives before the first click has been
    // handled, so quick double taps run onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share target.onClick, which must tell them apart by the passed
        // view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow_left, "field 'ivArrowLeft' and method 'onClick'");
    target.ivArrowLeft = Utils.castView(view, R.id.iv_arrow_left, "field 'ivArrowLeft'", ImageView.class);
    view7f0a0047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow_right, "field 'ivArrowRight' and method 'onClick'");
    target.ivArrowRight = Utils.castView(view, R.id.iv_arrow_right, "field 'ivArrowRight'", ImageView.class);
    view7f0a0048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without listeners are found and cast in one step; a wrong view type in the layout
    // throws here.
    target.mTvBarTitle = Utils.findRequiredViewAsType(source, R.id.action_bar_title, "field 'mTvBarTitle'", TextView.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.id_action_bar, "field 'mActionBar'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_action, "field 'ivAction' and method 'onClick'");
    target.ivAction = Utils.castView(view, R.id.iv_action, "field 'ivAction'", ImageView.class);
    view7f0a0046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvLunarYmd = Utils.findRequiredViewAsType(source, R.id.tv_lunar_ymd, "field 'tvLunarYmd'", TextView.class);
    target.tvWuxing = Utils.findRequiredViewAsType(source, R.id.tv_wuxing, "field 'tvWuxing'", TextView.class);
    target.tvChongsha = Utils.findRequiredViewAsType(source, R.id.tv_chongsha, "field 'tvChongsha'", TextView.class);
    target.tvTianshen = Utils.findRequiredViewAsType(source, R.id.tv_tianshen, "field 'tvTianshen'", TextView.class);
    target.tvZhixing = Utils.findRequiredViewAsType(source, R.id.tv_zhixing, "field 'tvZhixing'", TextView.class);
    target.tvJishen = Utils.findRequiredViewAsType(source, R.id.tv_jishen, "field 'tvJishen'", TextView.class);
    target.tvXiongshen = Utils.findRequiredViewAsType(source, R.id.tv_xiongshen, "field 'tvXiongshen'", TextView.class);
    target.tvTaishen = Utils.findRequiredViewAsType(source, R.id.tv_taishen, "field 'tvTaishen'", TextView.class);
    target.tvErshibaxingxiu = Utils.findRequiredViewAsType(source, R.id.tv_ershibaxingxiu, "field 'tvErshibaxingxiu'", TextView.class);
    target.tvBaiji = Utils.findRequiredViewAsType(source, R.id.tv_baiji, "field 'tvBaiji'", TextView.class);
    target.tvDayji = Utils.findRequiredViewAsType(source, R.id.tv_dayji, "field 'tvDayji'", TextView.class);
    target.tvYi = Utils.findRequiredViewAsType(source, R.id.tv_yi, "field 'tvYi'", TextView.class);
    // Binding order does not matter for correctness, because every lookup is independent and all
    // are required.
    target.rvShichen = Utils.findRequiredViewAsType(source, R.id.rv_shichen, "field 'rvShichen'", RecyclerView.class);
    target.mFlAd05Container = Utils.findRequiredViewAsType(source, R.id.id_ad_0_5_container, "field 'mFlAd05Container'", FrameLayout.class);
    target.mLlAdLayout = Utils.findRequiredViewAsType(source, R.id.id_ad_layout, "field 'mLlAdLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the activity.
    this.target = null;

    // Dropping these references frees the activity from holding the old views once they are torn
    // down.
    target.backButton = null;
    target.ivArrowLeft = null;
    target.ivArrowRight = null;
    target.mTvBarTitle = null;
    target.mActionBar = null;
    target.ivAction = null;
    target.tvDate = null;
    target.tvLunarYmd = null;
    target.tvWuxing = null;
    target.tvChongsha = null;
    target.tvTianshen = null;
    target.tvZhixing = null;
    target.tvJishen = null;
    target.tvXiongshen = null;
    target.tvTaishen = null;
    target.tvErshibaxingxiu = null;
    target.tvBaiji = null;
    target.tvDayji = null;
    target.tvYi = null;
    target.rvShichen = null;
    target.mFlAd05Container = null;
    target.mLlAdLayout = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    view7f0a0011.setOnClickListener(null);
    view7f0a0011 = null;
    view7f0a0047.setOnClickListener(null);
    view7f0a0047 = null;
    view7f0a0048.setOnClickListener(null);
    view7f0a0048 = null;
    view7f0a0046.setOnClickListener(null);
    view7f0a0046 = null;
  }
}
