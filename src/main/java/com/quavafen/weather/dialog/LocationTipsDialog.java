/*
 * Modal dialog that shows the region found by locating and lets the user confirm it or choose one
 * by hand. Callers pass the outcome to show(boolean, LocationData), which stores it before
 * Dialog.show. onStart then fills the texts from those fields, using the views found in onCreate.
 * On failure the confirm button is hidden, and the message depends on whether location services
 * are on. Each display and each button tap is tracked as a we_np_process event with a step name.
 */
package com.quavafen.weather.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.quavafen.luckyremove.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.quavafen.weather.R;
import com.quavafen.weather.business.location.LocationData;
import com.quavafen.weather.business.utils.LocationUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationTipsDialog extends Dialog {

    private TextView tvLocation;
    private TextView tvMessage;
    private TextView tvConfirm;
    private TextView tvSelect;

    /**
     * Set only by show(boolean, LocationData) and read in onStart.
     */
    private boolean isLocationSuccess;
    private LocationData locationData;

    public LocationTipsDialog(Activity activity) {
        super(activity, R.style.Theme_CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither outside taps nor back close it; with onBackPressed empty, the two buttons below
        // are the only exits.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_location_success_tips, null);
        setContentView(root);


        tvLocation = root.findViewById(R.id.tv_location);
        tvConfirm = root.findViewById(R.id.tv_confirm);
        tvMessage = root.findViewById(R.id.tv_message);
        tvSelect = root.findViewById(R.id.tv_select);

        // Confirm closes the dialog and records the confirmed step.
        tvConfirm.setOnClickListener((v) -> {
            dismiss();
            try {
                JSONObject object = new JSONObject();
                object.put("np_process", "确认无误");
                SensorsAnalyticsUtil.trackEvent("we_np_process", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        // Manual pick records two steps, the re-select tap and the region dialog display, then
        // opens the select-location route with enter set to the new-user dialog label.
        tvSelect.setOnClickListener((v) -> {
            dismiss();
            try {
                JSONObject object = new JSONObject();
                object.put("np_process", "手动重选");
                SensorsAnalyticsUtil.trackEvent("we_np_process", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONObject object = new JSONObject();
                object.put("np_process", "地区弹窗展示");
                SensorsAnalyticsUtil.trackEvent("we_np_process", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ARouter.getInstance().build("/weather/selectLocationActivity")
                    .withString("enter", "新手弹窗").navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (isLocationSuccess) {
            // Joins the parts with hyphens, e.g. province A, city B, district C shows as A-B-C.
            tvLocation.setText(locationData.getProvince() + "-" + locationData.getCity() + "-" + locationData.getDistrict());
        } else {
            tvLocation.setText("地区获取失败");
            // With no located region there is nothing to confirm, so only the manual select button
            // remains.
            tvConfirm.setVisibility(View.GONE);
            // Location services on means the lookup itself failed, so the user is told to pick by
            // hand; off means they are asked to turn location on.
            if (LocationUtils.isLocationEnabled(getContext())) {
                tvMessage.setText("获取地区失败，请手动选择地区");
            } else {
                tvMessage.setText("请开启定位开关，以自动获取地区天气");
            }
        }
    }

    /**
     * Fields must be assigned before show(), because onStart reads them during that call.
     */
    public void show(boolean isLocationSuccess, LocationData locationData) {
        this.isLocationSuccess = isLocationSuccess;
        this.locationData = locationData;
        show();
        try {
            JSONObject object = new JSONObject();
            object.put("np_process", "地点确认弹窗展示");
            SensorsAnalyticsUtil.trackEvent("we_np_process", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty so the back key does nothing, matching setCancelable(false).
     */
    @Override
    public void onBackPressed() {

    }
}
