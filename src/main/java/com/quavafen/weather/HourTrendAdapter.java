/*
 * Puts the hourly forecast into a RecyclerView as one cell instead of one row per hour. The whole
 * list goes to a single HourTrendLayout, which draws the full series, and the cell only exists
 * once there is data.
 */
package com.quavafen.weather;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.weather.business.weather.WeatherIndexBean;
import com.quavafen.weather.widgets.HourTrendLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐小时天气: one cell holding the hourly trend graph (HourTrendLayout, whose first child is the
 * HourTrendInfoView row), filled with all the hours.
 */
public class HourTrendAdapter extends RecyclerView.Adapter<HourTrendAdapter.ItemViewHolder> {

    private List<WeatherIndexBean.HoursWeatherInfosBean> mDataList = new ArrayList<>();

    /**
     * Copies the items into the adapter's own list, so the caller's list object is not kept. A
     * null argument fails inside addAll.
     */
    public void updateData(List<WeatherIndexBean.HoursWeatherInfosBean> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hour_trend, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Every bind passes the full list, so a rebind after updateData redraws all hours at once.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ((HourTrendLayout) holder.itemView).updateData(mDataList);
    }

    @Override
    public int getItemCount() {
        // One cell for the whole series, or none when empty. For example, 24 hours still give a
        // count of 1.
        return mDataList.isEmpty() ? 0 : 1;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
