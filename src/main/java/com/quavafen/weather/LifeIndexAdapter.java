/*
 * Shows one RecyclerView list made of life-index entries followed by ad-config entries, with both
 * kinds bound into the same row layout. updateData replaces both lists and refreshes the whole
 * list. getItemViewType splits positions at the size of the normal list, and onBindViewHolder maps
 * an ad position back into the ad list by subtracting that size. Only ad rows get a click handler,
 * which routes by the entry's type.
 */
package com.quavafen.weather;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.quavafen.weather.business.weather.LifeIndexBean;
import com.quavafen.weather.business.weather.WeatherIndexBean;
import com.obraren.sceneadsdk.core.SceneAdSdk;

import java.util.ArrayList;
import java.util.List;

public class LifeIndexAdapter extends RecyclerView.Adapter<LifeIndexAdapter.ItemViewHolder> {

    private static final int ITEM_TYPE_NORMAL = 1;
    private static final int ITEM_TYPE_AD = 2;

    private List<LifeIndexBean> mNormalData = new ArrayList<>();
    private List<WeatherIndexBean.AdConfigListBean> mAdConfigData = new ArrayList<>();


    /**
     * Replaces both lists rather than appending. A null argument leaves that part of the list
     * empty. Elements are copied into the adapter's own lists, so later adds or removes on the
     * caller's lists do not change the rows.
     */
    public void updateData(List<LifeIndexBean> normalData, List<WeatherIndexBean.AdConfigListBean> adConfigData) {
        mNormalData.clear();
        mAdConfigData.clear();
        if (normalData != null) {
            mNormalData.addAll(normalData);
        }

        if (adConfigData != null) {
            mAdConfigData.addAll(adConfigData);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the same layout, so viewType is not read here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_life_index, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        if (holder.getItemViewType() == ITEM_TYPE_NORMAL) {
            LifeIndexBean bean = mNormalData.get(position);
            holder.title.setText(bean.getTitle());
            holder.label.setText(bean.getLabel());
            Glide.with(holder.itemView.getContext()).load(bean.getRes()).into(holder.icon);
        } else if (holder.getItemViewType() == ITEM_TYPE_AD) {
            // Ad entries come after all normal ones. For example, with 3 normal and 2 ad entries,
            // position 4 maps to ad index 4 - 3 = 1.
            WeatherIndexBean.AdConfigListBean bean = mAdConfigData.get(position - mNormalData.size());
            holder.title.setText(bean.getTitle());
            Glide.with(holder.itemView.getContext()).load(bean.getIconUrl()).into(holder.icon);

            // Type 1 treats the jump URL as an ARouter route. Any other type hands the URL to the
            // ad SDK.
            holder.itemView.setOnClickListener(v -> {
                if (bean.getType() == 1) {
                    ARouter.getInstance().build(Uri.parse(bean.getJumpUrl())).navigation();
                } else {
                    //广告sdk
                    SceneAdSdk.launch(v.getContext(), bean.getJumpUrl());
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {

        // Positions below the normal count are normal rows, and the remaining positions are ad
        // rows.
        return position < mNormalData.size() ? ITEM_TYPE_NORMAL : ITEM_TYPE_AD;
    }

    @Override
    public int getItemCount() {
        return mNormalData.size() + mAdConfigData.size();
    }

    /**
     * Looks up the three child views once for each inflated row. The label is filled only for
     * normal rows.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView label;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            label = itemView.findViewById(R.id.tv_label);
        }
    }
}
