/*
 * Wires the activity's views into its fields and routes clicks from six views to its onClick, then
 * undoes all of it in unbind. The constructor looks up each view under the given root, assigns it
 * to the activity's field and keeps its own reference to every clickable view so unbind can detach
 * the listeners. Clicks pass through DebouncingOnClickListener, which drops rapid repeat clicks.
 * unbind works once; a second call throws because target has already been cleared.
 */
package com.quavafen.weather;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectLocationActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private SelectLocationActivity target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View tvProvinceView;
    private View tvCityView;
    private View tvDistrictView;
    private View useAutoLocationView;
    private View backView;
    private View saveView;

    @UiThread
    public SelectLocationActivity_ViewBinding(SelectLocationActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectLocationActivity_ViewBinding(final SelectLocationActivity target, View source) {
        this.target = target;
        // Throws, quoting the description text, when the id is missing from the layout.
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        // This view is both a field and a click target, so the description names both for the
        // error message.
        View view = Utils.findRequiredView(source, R.id.tv_province, "field 'tvProvince' and method 'onClick'");
        target.tvProvince = Utils.castView(view, R.id.tv_province, "field 'tvProvince'", TextView.class);
        tvProvinceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onClick'");
        target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
        tvCityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvDistrict' and method 'onClick'");
        target.tvDistrict = Utils.castView(view, R.id.tv_area, "field 'tvDistrict'", TextView.class);
        tvDistrictView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.use_auto_location, "field 'useAutoLocation' and method 'onClick'");
        target.useAutoLocation = Utils.castView(view, R.id.use_auto_location, "field 'useAutoLocation'", TextView.class);
        useAutoLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound as a field only; it gets no click listener.
        target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
        // The back and save views are click targets only and get no field.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
        saveView = view;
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
        // Nulls the field before clearing anything else, so a second call hits the check above.
        SelectLocationActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvLocation = null;
        target.tvProvince = null;
        target.tvCity = null;
        target.tvDistrict = null;
        target.useAutoLocation = null;
        target.rvAddress = null;

        // Detaching the listeners drops their reference to the activity through target.
        tvProvinceView.setOnClickListener(null);
        tvProvinceView = null;
        tvCityView.setOnClickListener(null);
        tvCityView = null;
        tvDistrictView.setOnClickListener(null);
        tvDistrictView = null;
        useAutoLocationView.setOnClickListener(null);
        useAutoLocationView = null;
        backView.setOnClickListener(null);
        backView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
