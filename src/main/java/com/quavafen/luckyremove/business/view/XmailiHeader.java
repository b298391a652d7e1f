/*
 * A SmartRefreshLayout pull-down header built in code: one centred full-width text view whose text
 * the layout updates through onStateChanged as the pull moves between states.
 */
package com.quavafen.luckyremove.business.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * 下拉刷新头: one line of text that follows the refresh state.
 */
public class XmailiHeader extends SimpleComponent implements RefreshHeader {

    private final TextView mTitle;

    public XmailiHeader(Context context) {
        // No attribute set and default style, since the header is made only in code.
        super(context, null, 0);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.parseColor("#666666"));
        mTitle.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels, e.g. density 3 gives 48 px top and bottom.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mTitle.setPadding(0, padding, 0, padding);
        // The starting text matches the PullDownToRefresh state.
        mTitle.setText("下拉刷新");
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                mTitle.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                mTitle.setText("释放立即刷新");
                break;
            case Refreshing:
                mTitle.setText("正在刷新...");
                break;
            case RefreshFinish:
                mTitle.setText("刷新完成");
                break;
            // Other states leave the previous text in place.
            default:
                break;
        }
    }
}
