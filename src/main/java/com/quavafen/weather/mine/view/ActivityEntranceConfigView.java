/*
 * A horizontal row that renders activity entry cards from the user profile, showing at most three
 * of them in ascending index order. Each card is inflated from a layout, filled with icon, title
 * and content, and sized by text length. A tap either navigates by router path or hands the URL to
 * the ad SDK, depending on the jump type.
 */
package com.quavafen.weather.mine.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.luckyremove.base.utils.DrawUtils;
import com.quavafen.luckyremove.business.drawable.DrawableManager;
import com.quavafen.luckyremove.business.net.bean.account.UserInfo;
import com.quavafen.weather.R;
import com.obraren.sceneadsdk.core.SceneAdSdk;

import java.util.Collections;
import java.util.List;

public class ActivityEntranceConfigView extends LinearLayout {

    public ActivityEntranceConfigView(Context context) {
        super(context);
        init();
    }

    public ActivityEntranceConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActivityEntranceConfigView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * The list must be non-null and is sorted in place, so the caller's list order changes; an
     * empty list leaves the row empty but still visible.
     */
    public void setData(List<UserInfo.ActivityEntranceConfigBean> list) {

        // Orders by ascending index; on equal indexes the comparator returns 1.
        Collections.sort(list, (bean1,bean2) -> {
            if (bean1 == null || bean2 == null){
                return -1;
            }
            int index1 = bean1.getIndex();
            int index2 = bean2.getIndex();
            if (index1 >= index2){
                return 1;
            }else {
                return -1;
            }
        });
        // Cards from an earlier call are cleared first, so repeated calls replace the row rather
        // than append to it.
        removeAllViews();
        // 最多显示3个入口
        for (int i=0;i<list.size() && i <= 2;i++) {
            UserInfo.ActivityEntranceConfigBean bean = list.get(i);

            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_redpack, null, false);
            ImageView ivItemImg = itemView.findViewById(R.id.iv_item_img);
            DrawableManager.updateImg(getContext(), ivItemImg, bean.getIconUrl());
            TextView tvItemTitle = itemView.findViewById(R.id.tv_item_title);
            TextView tvItemMessage = itemView.findViewById(R.id.tv_item_message);
            tvItemTitle.setText(bean.getTitle());
            tvItemMessage.setText(bean.getContent());

            // Each card has a fixed base size of 92 by 110 dp, and its weight shares out any
            // leftover width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DrawUtils.dip2px(92f), DrawUtils.dip2px(110f));
            // Weight is the longer of title and content length, e.g. title 4 and content 6
            // characters gives 6; both must be non-null.
            layoutParams.weight = bean.getTitle().length() > bean.getContent().length() ? bean.getTitle().length() : bean.getContent().length();
            layoutParams.rightMargin = DrawUtils.dip2px(12f);
            itemView.setLayoutParams(layoutParams);

            itemView.setOnClickListener(view -> {
                // Type 1 is a router path, and an empty URL makes the tap do nothing; any other
                // type is launched through the ad SDK with the same URL.
                if (bean.getJumpType() == 1) {
                    if (TextUtils.isEmpty(bean.getJumpUrl())) {
                        return;
                    }
                    ARouter.getInstance().build(Uri.parse(bean.getJumpUrl())).navigation();
                } else {
                    SceneAdSdk.launch(getContext(),bean.getJumpUrl());
                }
            });
            addView(itemView);
        }
        setVisibility(VISIBLE);
    }
}
