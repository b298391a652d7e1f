/*
 * Connects WeatherMineFragment to its inflated layout. It finds the two switches and the title
 * view by id, stores them in the fragment's fields, and forwards check changes to onCheckItem and
 * clicks on the title, item3 and item4 to onClickItem. Each view is kept so that unbind can detach
 * its listener and clear both the fragment's fields and its own.
 */
package com.quavafen.weather.mine;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.internal.Utils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.weather.R;

public class WeatherMineFragment_ViewBinding implements Unbinder {
    private WeatherMineFragment target;

    /**
     * The views are held here so unbind can remove their listeners after the fragment's own fields
     * have been nulled.
     */
    private View view7f0c0598;

    private View view7f0c0599;

    private View view7f0c06f3;

    private View view7f0c022f;

    private View view7f0c0230;

    @UiThread
    public WeatherMineFragment_ViewBinding(final WeatherMineFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout has no view with this id, and the message names
        // the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.switch1, "field 'aSwitch1' and method 'onCheckItem'");
        target.aSwitch1 = Utils.castView(view, R.id.switch1, "field 'aSwitch1'", Switch.class);
        view7f0c0598 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // After the fragment handles the change, the auto-track helper logs it as a click.
                // Programmatic setChecked calls from the fragment are logged this way as well.
                target.onCheckItem(Utils.castParam(buttonView, "onCheckedChanged", 0, "onCheckItem", 0, Switch.class), isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        view = Utils.findRequiredView(source, R.id.switch2, "field 'aSwitch2' and method 'onCheckItem'");
        target.aSwitch2 = Utils.castView(view, R.id.switch2, "field 'aSwitch2'", Switch.class);
        view7f0c0599 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckItem(Utils.castParam(buttonView, "onCheckedChanged", 0, "onCheckItem", 0, Switch.class), isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_mine_title, "field 'tvMineTitle' and method 'onClickItem'");
        target.tvMineTitle = Utils.castView(view, R.id.tv_mine_title, "field 'tvMineTitle'", TextView.class);
        view7f0c06f3 = view;
        // A debouncing listener drops a click that arrives while an earlier click is still being
        // handled, so rapid taps open a page only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickItem(clicked);
            }
        });

        // item3 and item4 only get listeners, with no field in the fragment, so unbind only
        // detaches them.
        view = Utils.findRequiredView(source, R.id.item3, "method 'onClickItem'");
        view7f0c022f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickItem(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.item4, "method 'onClickItem'");
        view7f0c0230 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickItem(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherMineFragment target = this.target;
        // A second unbind fails here, because the first one already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the teardown below so that any repeat call hits the check above.
        this.target = null;

        // Nulled so the fragment no longer points at views after unbind.
        target.aSwitch1 = null;
        target.aSwitch2 = null;
        target.tvMineTitle = null;

        ((CompoundButton) view7f0c0598).setOnCheckedChangeListener(null);
        view7f0c0598 = null;
        ((CompoundButton) view7f0c0599).setOnCheckedChangeListener(null);
        view7f0c0599 = null;
        // Listeners are removed so the views no longer reach the fragment through these callbacks.
        view7f0c06f3.setOnClickListener(null);
        view7f0c06f3 = null;
        view7f0c022f.setOnClickListener(null);
        view7f0c022f = null;
        view7f0c0230.setOnClickListener(null);
        view7f0c0230 = null;
    }
}
