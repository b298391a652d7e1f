/*
 * Lets the user pick a weather location, either from auto-location or by drilling down through
 * province, city and district in an address list bundled as an asset, then announces the choice
 * over EventBus and closes. initView registers for events and loads the address tree on a worker
 * thread, handing it to the adapter on the UI thread. It then either requests location permission
 * or starts locating. Location results and failures arrive as sticky events that update the
 * auto-location label and cache locationData. onClick uses that cache, or the three selected
 * indexes, to post a LocationData and finish. The three header TextViews, the index fields and the
 * adapter's current list and level together track how far the drill-down has gone.
 */
package com.quavafen.weather;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.TypeReference;
import org.greenrobot.eventbus.EventBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.luckyremove.base.thread.ThreadUtils;
import com.quavafen.luckyremove.business.activity.BaseActivity;
import com.quavafen.luckyremove.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.quavafen.weather.business.location.LocateFailedEvent;
import com.quavafen.weather.business.location.LocateHelper;
import com.quavafen.weather.business.location.LocationData;
import com.quavafen.weather.business.utils.EasyPermissionUtils;
import com.quavafen.weather.business.utils.LocationUtils;
import com.quavafen.weather.business.utils.SettingPage;
import com.quavafen.weather.model.LocationDataManager;
import com.quavafen.weather.model.bean.LocalAddressBean;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择地址界面
 */
@Route(path = "/weather/selectLocationActivity")
public class SelectLocationActivity extends BaseActivity {
    /** 跳转系统设置页授权定位的请求码 */
    public static final int REQUEST_CODE_SETTING = 101;

    /**
     * Shows one level of the address tree in the grid and reports each tap along with the level it
     * happened at. The one adapter serves all three levels because updateSelectData swaps its
     * list.
     */
    public static class AddressAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * These level values come back through the click callback, so the activity knows which
         * header text and which index field to update.
         */
        static final int STATE_PROVINCE = 0;
        static final int STATE_CITY = 1;
        static final int STATE_DISTRICT = 2;

        public interface OnItemClickListener {
            void onItemClick(int position, int currentSelectState, LocalAddressBean addressBean);
        }

        /**
         * The adapter keeps the caller's list reference. At province level that is the activity's
         * data list itself, so the clear and addAll done in loadLocalJsonData show up here once
         * notifyDataSetChanged runs.
         */
        private List<LocalAddressBean> list;
        private Context mContext;
        /**
         * Starts at province level, which matches the province header that initView highlights.
         */
        private int currentSelectState = STATE_PROVINCE;
        private OnItemClickListener onItemClickListener;

        AddressAdapter(List<LocalAddressBean> list, Context context) {
            this.list = list;
            this.mContext = context;
        }

        void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * 更新下一级数据
         *
         * @param currentSelectState 在那级选中
         * @param newData            需要更新的数据
         */
        void updateSelectData(int currentSelectState, List<LocalAddressBean> newData) {
            // Replaces the list rather than merging into it. The caller must pass the level that
            // matches newData, because later clicks report this value back to the activity.
            this.currentSelectState = currentSelectState;
            this.list = newData;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_select_location, viewGroup, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
            final LocalAddressBean bean = list.get(position);
            // Uses the short name when it is non-empty, otherwise the full name. The highlight
            // comes from the selection flag stored in the bean.
            viewHolder.text.setText(TextUtils.isEmpty(bean.getShortName()) ? bean.getName() : bean.getShortName());
            viewHolder.text.setSelected(bean.isSelectd());

            // The position is captured at bind time. This holds because every list change goes
            // through notifyDataSetChanged, which rebinds.
            viewHolder.itemView.setOnClickListener(v -> {
                // Clears the flag on every item of the current level before setting it on the
                // tapped one, so at most one item per level is flagged. The flag lives in the
                // beans, so a province chosen earlier is still highlighted when the user returns
                // to the province list through its header.
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).setSelectd(false);
                }
                list.get(position).setSelectd(true);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, currentSelectState, bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Holds the item's single text view so binding does not look it up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {


        private TextView text;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_text);
        }
    }

    @BindView(R2.id.tv_location)
    TextView tvLocation;
    @BindView(R2.id.tv_province)
    TextView tvProvince;
    @BindView(R2.id.tv_city)
    TextView tvCity;
    @BindView(R2.id.tv_area)
    TextView tvDistrict;
    @BindView(R2.id.use_auto_location)
    TextView useAutoLocation;
    @BindView(R2.id.rv_address)
    RecyclerView rvAddress;

    /**
     * Root of the address tree: provinces, each with an area list of cities, each with an area
     * list of districts. It is filled by loadLocalJsonData and shared with the adapter, so it is
     * only changed on the UI thread.
     */
    private List<LocalAddressBean> data = new ArrayList<>();
    private AddressAdapter addressAdapter;
    /**
     * Indexes into data and its nested area lists, with -1 meaning nothing is picked at that
     * level. Tapping a higher header resets the lower ones, and save reads them to decide which
     * level still needs a choice.
     */
    private int provinceSelectedIndex = -1;
    private int citySelectedIndex = -1;
    private int districtSelectedIndex = -1;
    /**
     * Last auto-location result from the sticky event. It is null before any result and after a
     * failure, and null makes the auto-location button retry instead of using it.
     */
    private LocationData locationData;
    /**
     * Error type of the last location failure. Type 0 switches the button label to the permission
     * prompt.
     */
    private int locationFailType = 1;
    /**
     * Built on first need by showTipsDialog and reused after that.
     */
    private AlertDialog alertDialog;
    //弹窗入口
    @Autowired
    String enter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_select_location;
    }

    @Override
    public void initView() {
        // Registering before location starts lets a LocationData or LocateFailedEvent posted
        // earlier as sticky be delivered at once. onDestroy undoes this.
        EventBus.getDefault().register(this);
        // Four columns, laid out vertically.
        final GridLayoutManager manager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        rvAddress.setLayoutManager(manager);
        addressAdapter = new AddressAdapter(data, getApplicationContext());
        rvAddress.setAdapter(addressAdapter);
        tvProvince.setSelected(true);
        // Clears all three header highlights, then highlights the next level's header when the
        // tapped item has children. Example: tapping a province with three cities sets
        // provinceSelectedIndex, shows the city header with its prompt and switches the grid to
        // those three cities at STATE_CITY. A province with no cities instead hides the city
        // header and leaves the grid on the provinces.
        addressAdapter.setOnItemClickListener((position, currentSelectState, bean) -> {
            tvProvince.setSelected(false);
            tvCity.setSelected(false);
            tvDistrict.setSelected(false);
            if (currentSelectState == AddressAdapter.STATE_PROVINCE) {
                provinceSelectedIndex = position;
                tvProvince.setText(bean.getName());
                if (bean.getArea() != null && bean.getArea().size() > 0) {
                    tvCity.setText("请选择");
                    tvCity.setSelected(true);
                    tvCity.setVisibility(View.VISIBLE);
                    addressAdapter.updateSelectData(AddressAdapter.STATE_CITY, bean.getArea());
                } else {
                    // Hidden headers keep empty text, and that empty text is what save writes as
                    // the city or district.
                    tvCity.setText("");
                    tvCity.setVisibility(View.INVISIBLE);
                }
            } else if (currentSelectState == AddressAdapter.STATE_CITY) {
                citySelectedIndex = position;
                tvCity.setText(bean.getName());
                if (bean.getArea() != null && bean.getArea().size() > 0) {
                    tvDistrict.setText("请选择");
                    tvDistrict.setSelected(true);
                    tvDistrict.setVisibility(View.VISIBLE);
                    addressAdapter.updateSelectData(AddressAdapter.STATE_DISTRICT, bean.getArea());
                } else {
                    tvDistrict.setText("");
                    tvDistrict.setVisibility(View.INVISIBLE);
                }
            } else if (currentSelectState == AddressAdapter.STATE_DISTRICT) {
                // District is the last level, so the grid stays put and is only redrawn to show
                // the new selection flag.
                tvDistrict.setSelected(true);
                districtSelectedIndex = position;
                tvDistrict.setText(bean.getName());
                addressAdapter.notifyDataSetChanged();
            }

        });
        // Runs asynchronously, so the grid stays empty until the parsed list is posted back.
        loadLocalJsonData();
        // If either location permission is missing, asks for it; onRequestPermissionsResult starts
        // locating when it is granted.
        if (EasyPermissionUtils.checkNoPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                || EasyPermissionUtils.checkNoPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            EasyPermissionUtils.requestLocationPermission(this);
        } else {
            // With permission already held, shows the locating text and starts locating. The
            // outcome arrives later as a LocationData or a LocateFailedEvent.
            tvLocation.setText("定位中...");
            useAutoLocation.setText("使用自动定位");
            LocateHelper.getInstance(getApplicationContext()).startLocation();
        }
        //埋点
        try {
            // Analytics event recording that the dialog was shown, tagged with the entry point
            // from enter.
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("dlg_state", "展示");
            jsonObject.put("dlg_enter", enter);
            SensorsAnalyticsUtil.trackEvent("location_dlg", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 读取json文件并转成javabean
     */
    private void loadLocalJsonData() {
        // Reading and parsing happen on a worker thread. Only the change to data and the notify
        // are posted to the UI thread, because data is the list the RecyclerView's adapter reads.
        ThreadUtils.runInGlobalWorkThread(() -> {
            //asset目录下的json资源
            InputStream inputStream = null;
            try {
                inputStream = getAssets().open("address.json");
                //Return an estimated number of bytes that can be read or skipped without blocking for more input.
                int len = inputStream.available();
                // An empty asset yields nothing, and an I/O error is printed; either way data
                // stays empty.
                if (len > 0) {
                    byte[] buf = new byte[len];
                    //Read bytes from this stream and store them in the byte array buf
                    inputStream.read(buf);
                    String json = new String(buf, StandardCharsets.UTF_8);
                    // fastjson parses the top-level JSON array into province beans, with their
                    // nested area lists.
                    final ArrayList<LocalAddressBean> temp = com.alibaba.fastjson.JSONObject.parseObject(json, new TypeReference<ArrayList<LocalAddressBean>>() {
                    });
                    // A null parse result leaves data untouched.
                    if (temp != null) {
                        ThreadUtils.runInUIThread(() -> {
                            data.clear();
                            data.addAll(temp);
                            addressAdapter.notifyDataSetChanged();
                        });
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the stream whether the read succeeded or not, and logs any error from
                // closing.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @OnClick({R2.id.iv_back, R2.id.use_auto_location, R2.id.tv_province, R2.id.tv_city, R2.id.tv_area, R2.id.btn_save})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Handles the six views bound in SelectLocationActivity_ViewBinding. The auto-location
        // branch checks in order: missing permission, then the device location switch, then
        // whether a cached result exists.
        int id = view.getId();
        if (id == R.id.iv_back) {
            handleBackPressed();
        } else if (id == R.id.use_auto_location) {
            //权限没开, 需要先给权限
            if (EasyPermissionUtils.checkNoPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    || EasyPermissionUtils.checkNoPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                //如果有rationale, 说明之前拒绝过权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    //弹窗提示跳转设置页
                    showTipsDialog();
                } else {
                    // With no rationale to show, asks for the permission directly.
                    EasyPermissionUtils.requestLocationPermission(this);
                }
            } else if (!LocationUtils.isLocationEnabled(getApplicationContext())) {
                //有权限, 但是手机总开关没开
                Toast.makeText(this, "请开启定位开关，以获取地区天气", Toast.LENGTH_SHORT).show();
            } else {
                //虽然有权限, 但是locationData为null, 说明上次获取定位地址失败, 重新定位
                if (locationData == null) {
                    // Restarts locating, and onLocationDataChanged caches the result, so a later
                    // tap can use it.
                    LocateHelper.getInstance(getApplicationContext()).startLocation();
                    Toast.makeText(this, "获取地址失败，请手动选择", Toast.LENGTH_SHORT).show();
                } else {
                    //有权限而且locationData不为null, 告诉天气获取自动定位数据
                    LocationDataManager.getInstance(getApplicationContext()).setLocationMode(1);
                    // Posted sticky, so subscribers that register later still receive this result.
                    EventBus.getDefault().postSticky(locationData);
                    //埋点
                    try {
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("dlg_state", "自动定位");
                        jsonObject.put("dlg_enter", enter);
                        SensorsAnalyticsUtil.trackEvent("location_dlg", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }
        } else if (id == R.id.tv_province) {
            // Returning to provinces hides and clears the city and district headers and their
            // indexes but keeps provinceSelectedIndex, so the earlier province pick stays flagged
            // in the list.
            if (data != null) {
                tvCity.setText("");
                tvCity.setVisibility(View.INVISIBLE);
                tvDistrict.setText("");
                tvDistrict.setVisibility(View.INVISIBLE);
                citySelectedIndex = -1;
                districtSelectedIndex = -1;
                addressAdapter.updateSelectData(AddressAdapter.STATE_PROVINCE, data);
                view.setSelected(true);
            }

        } else if (id == R.id.tv_city && data != null && data.get(provinceSelectedIndex).getArea() != null) {
            tvDistrict.setText("");
            tvDistrict.setVisibility(View.INVISIBLE);
            districtSelectedIndex = -1;
            addressAdapter.updateSelectData(AddressAdapter.STATE_CITY, data.get(provinceSelectedIndex).getArea());
            view.setSelected(true);

        } else if (id == R.id.btn_save) {
            // Requires a province, then a city if that province has cities, then a district if
            // that city has districts. Example: a province with cities and citySelectedIndex still
            // -1 shows the city toast. A province without cities passes, with empty city and
            // district text.
            if (provinceSelectedIndex == -1) {
                Toast.makeText(this, "请选择省份", Toast.LENGTH_SHORT).show();

            } else if (data.get(provinceSelectedIndex).getArea() != null && data.get(provinceSelectedIndex).getArea().size() > 0 && citySelectedIndex == -1) {
                Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();

            } else if (data.get(provinceSelectedIndex).getArea() != null && data.get(provinceSelectedIndex).getArea().size() > 0 && citySelectedIndex != -1
                    && data.get(provinceSelectedIndex).getArea().get(citySelectedIndex).getArea() != null
                    && data.get(provinceSelectedIndex).getArea().get(citySelectedIndex).getArea().size() > 0
                    && districtSelectedIndex == -1) {
                Toast.makeText(this, "请选择区县", Toast.LENGTH_SHORT).show();

            } else {
                // This local shadows the data field. It is filled from the header texts, which
                // hold each bean's full name.
                final LocationData data = new LocationData();
                data.setMode(2);
                data.setProvince(tvProvince.getText().toString());
                data.setCity(tvCity.getText().toString());
                data.setDistrict(tvDistrict.getText().toString());
                // Stores the manual choice with mode 2, then posts it without the sticky flag,
                // unlike auto-location. onLocationDataChanged ignores mode 2.
                LocationDataManager.getInstance(getApplicationContext()).setLocationMode(2);
                LocationDataManager.getInstance(getApplicationContext()).saveManualData(data);
                EventBus.getDefault().post(data);
                //埋点
                try {
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("dlg_state", "保存手动定位");
                    jsonObject.put("dlg_enter", enter);
                    // Joined with dashes; an empty district leaves a trailing dash.
                    jsonObject.put("save_location", data.getProvince() + "-" + data.getCity() + "-" + data.getDistrict());
                    SensorsAnalyticsUtil.trackEvent("location_dlg", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
            }
        }
        // Reports the click to analytics after every branch, including those that already called
        // finish.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shown when the user refused before or the permission request was denied. The positive button
     * opens the settings page with REQUEST_CODE_SETTING, and onActivityResult restarts locating
     * when the user returns.
     */
    private void showTipsDialog() {
        //弹窗提示跳转设置页
        if (alertDialog == null) {
            alertDialog =  new AlertDialog.Builder(this)
                    .setTitle("提醒")
                    .setMessage("使用自动定位，需先授予定位权限")
                    .setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .setPositiveButton("去授权", (dialog, which) -> {
                        SettingPage.start(SelectLocationActivity.this, REQUEST_CODE_SETTING);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .create();
        }
        // Skips show when the dialog is already visible.
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }

    }

    private void handleBackPressed() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sticky, so the last LocationData posted is delivered on registration. Mode 2 events are
     * manual saves and are ignored; every other mode is cached and shown as the city followed by
     * the district, with no separator.
     */
    @Subscribe(sticky = true)
    public void onLocationDataChanged(LocationData locationData) {
        if (locationData.getMode() != 2) {
            //自动定位改变
            this.locationData = locationData;
            tvLocation.setText(locationData.getCity() + locationData.getDistrict());
            useAutoLocation.setText("使用自动定位");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void onLocationFail(LocateFailedEvent event) {
        // A failure clears the cached result, so the next auto-location tap goes down the retry
        // path instead of posting stale data.
        tvLocation.setText("定位失败，请手动选择");
        locationFailType = event.getErrorType();
        locationData = null;
        //权限没开, 需要先给权限
        if (locationFailType == 0) {
            useAutoLocation.setText("授予定位权限");
        } else {
            useAutoLocation.setText("重新定位");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarts locating whatever resultCode is. Any change the user made in settings shows up
        // in the resulting location event.
        if (requestCode == REQUEST_CODE_SETTING) {
            //从手机系统设置界面返回
            LocateHelper.getInstance(this).startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults, (permission, granted) -> {
            // The callback checks the permission name, so results for other permissions are
            // ignored; coarse and fine are treated the same way.
            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                    permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (granted) {
                    LocateHelper.getInstance(getApplicationContext()).startLocation();
                } else {
                    showTipsDialog();
                }
                //权限结果埋点
                EasyPermissionUtils.statisticsPermission(SelectLocationActivity.this, "定位权限", granted ? "获取成功" : "获取失败");
            }
        });
    }
}
