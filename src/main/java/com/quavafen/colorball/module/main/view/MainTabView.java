package com.quavafen.colorball.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import org.greenrobot.eventbus.EventBus;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.colorball.R;
import com.quavafen.colorball.module.main.adapter.MainSectionsPagerAdapter;
import com.quavafen.colorball.module.main.bean.MainTabBean;
import com.quavafen.luckyremove.business.drawable.DrawableManager;
import com.quavafen.luckyremove.business.drawable.DrawableParameters;
import com.quavafen.luckyremove.business.fragment.BaseFragment;
import com.quavafen.luckyremove.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.obraren.stepaward.push.event.PushEvent;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Bottom tab bar styled from a list of MainTabBean. The tab with id 3 carries the unread-message
 * badge. A static flag can block touches on every instance.
 */
public class MainTabView extends TabLayout {

    private List<MainTabBean> mMainTabData;

    private int mCurrentTabId;

    private int mTabColorNormal;
    private int mTabColorSelected;

    private MainSectionsPagerAdapter mFragmentAdapter;

    /**
     * Counts pushes that arrive while tab 3 is not current. Zeroed when tab 3 is selected.
     */
    private int mNewMessageCount = 0;

    /**
     * Index of the id-3 tab, or -1 when there is none. showMessageCount does nothing while it is
     * -1.
     */
    private int mMessageCenterPosition = -1;

    private DrawableParameters mDrawableParameters;
    // the selection listener of the last updateTabLayoutFromNet
    private OnTabSelectedListener mTabSelectedListener;
    //是否停止点击
    private static boolean isStopTabClick;

    {
        // Instance initializers run before any constructor body, so every load and preload shares
        // these parameters.
        mDrawableParameters = new DrawableParameters.Builder()
                .diskCacheStrategy(5)
                .build();
    }

    public MainTabView(Context context) {
        super(context);
        init(context);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mTabColorNormal = getResources().getColor(R.color.main_tab_color_normal);
        mTabColorSelected = getResources().getColor(R.color.main_tab_color_selected);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with EventBus.getDefault().unregister(this) in onDetachedFromWindow. Together they bracket the attached
        // lifetime.
        EventBus.getDefault().register(this);
    }


    /**
     * Binds beans only to tabs that already exist, but id 3 is still recorded for any index. data
     * must be non-null. Every call replaces the selection listener of the call before.
     */
    public void updateTabLayoutFromNet(List<MainTabBean> data) {
        mMainTabData = data;
        // Reset so that a list without id 3 disables the badge. If several beans have id 3, the
        // last one wins.
        mMessageCenterPosition = -1;
        for (int i = 0; i < data.size(); i++) {
            MainTabBean tabBean = data.get(i);
            if (tabBean.getId() == 3) {
                mMessageCenterPosition = i;
            }
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.setTag(tabBean);
                tab.setCustomView(R.layout.view_main_tab);
                View tabLayout = tab.getCustomView();
                if (tabLayout == null) {
                    continue;
                }
                initTabView(i, tabBean, tabLayout);
            }
        }
        removeOnTabSelectedListener(mTabSelectedListener);
        addOnTabSelectedListener(mTabSelectedListener = new OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(Tab tab) {
                // Order matters: first put every tab back to the unselected look, then restyle the
                // chosen one. Reversed, the reset would overwrite the selection.
                resetAllTabIcon();
                resetSelectedTabIcon(tab);

                // The tag is the bean bound in updateTabLayoutFromNet. Tabs without one skip the
                // custom event but are still auto-tracked.
                final MainTabBean mainTabBean = (MainTabBean) tab.getTag();
                if (mainTabBean == null) {
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                    return;
                }
                try {
                    JSONObject object = new JSONObject();
                    object.put("ck_name", mainTabBean.getTitle());
                    SensorsAnalyticsUtil.trackEvent("ck_Tab", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabReselected(Tab tab) {
                // Needs setFragmentAdapter to have been called. The adapter is cleared on detach.
                // The position comes from mCurrentTabId.
                BaseFragment fragment = (BaseFragment) mFragmentAdapter.getItem(getCurrentTabPosition());
                if (fragment != null) {
                    fragment.onReselected();
                }
            }
        });

    }

    /**
     * 根据 json 配置初始化 tab  控件
     */
    private void initTabView(int position, MainTabBean bean, View tabLayout) {
        GifImageView tabIcon = tabLayout.findViewById(R.id.tab_icon);
        TextView tabName = tabLayout.findViewById(R.id.tab_name);

        if (bean == null || tabIcon == null || tabName == null) {
            return;
        }

        Context context = getContext().getApplicationContext();
        int tabBeanId = bean.getId();

        // Position 0 starts out selected and becomes the current tab id. Every other position is
        // drawn unselected.
        if (position == 0) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).setTitle(bean.getTitle());
            }
            mCurrentTabId = bean.getId();

            loadDrawable(context, tabIcon, bean.getIconSelected(), tabBeanId);
            tabName.setTextColor(mTabColorSelected);
        }

        if (position != 0) {
            loadDrawable(context, tabIcon, bean.getIconUnSelect(), tabBeanId);
            tabName.setTextColor(mTabColorNormal);
        }

        tabName.setText(bean.getTitle());
    }

    private void resetAllTabIcon() {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                continue;
            }
            View tabLayout = tab.getCustomView();
            if (tabLayout == null) {
                continue;
            }
            final MainTabBean mainTabBean = (MainTabBean) tab.getTag();
            GifImageView tabIcon = tabLayout.findViewById(R.id.tab_icon);
            if (mainTabBean == null || tabIcon == null) {
                continue;
            }

            int tabBeanId = mainTabBean.getId();
            tabIcon.setVisibility(View.VISIBLE);

            loadDrawable(tabIcon.getContext(), tabIcon, mainTabBean.getIconUnSelect(), tabBeanId);

            TextView tabName = tabLayout.findViewById(R.id.tab_name);
            tabName.setTextColor(mTabColorNormal);

            //显示未读消息数目
            if (tabBeanId == 3 && mNewMessageCount > 0) {
                // Re-shows the badge while unread messages remain. If tab 3 is the one being
                // selected, resetSelectedTabIcon hides it again right after.
                tabLayout.findViewById(R.id.tv_message).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Records mCurrentTabId, which getCurrentTabPosition and handlePushEvent read.
     */
    private void resetSelectedTabIcon(Tab tab) {
        if (tab == null) {
            return;
        }
        final MainTabBean mainTabBean = (MainTabBean) tab.getTag();
        if (mainTabBean != null) {
            Context context = getContext();
            if (context instanceof Activity) {
                ((Activity) context).setTitle(mainTabBean.getTitle());
            }
            mCurrentTabId = mainTabBean.getId();

            View tabLayout = tab.getCustomView();
            if (tabLayout == null) {
                return;
            }

            GifImageView tabIcon = tabLayout.findViewById(R.id.tab_icon);
            if (tabIcon == null) {
                return;
            }

            int tabBeanId = mainTabBean.getId();

            loadDrawable(tabIcon.getContext(), tabIcon, mainTabBean.getIconSelected(), tabBeanId);

            TextView tabName = tabLayout.findViewById(R.id.tab_name);
            tabName.setTextColor(mTabColorSelected);
            //tab被点击后清除红点
            if (mainTabBean.isShowRedPoint()) {
                mainTabBean.clearRedPoint();
            }

            // Opening tab 3 counts as reading the messages: the badge is hidden and the counter is
            // zeroed. INVISIBLE keeps the badge's layout space.
            if (tabBeanId == 3) {
                tabLayout.findViewById(R.id.tv_message).setVisibility(View.INVISIBLE);
                mNewMessageCount = 0;
            }
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After reattaching, data and adapter must be supplied again before getCurrentTabPosition
        // or a reselect.
        mFragmentAdapter = null;
        mMainTabData = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null or empty url leaves the current icon in place. A ".gif" suffix in any case, e.g.
     * "ICON.GIF", uses the animated loader. Any exception is swallowed and the old icon stays.
     */
    private void loadDrawable(Context context, GifImageView targetView, String url, int tabBeanId) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {

            boolean isGif = url.toLowerCase(Locale.ROOT).endsWith(".gif");
            if (isGif) {
                DrawableManager.updateGifImg(context, targetView, url, mDrawableParameters);
            } else {
                DrawableManager.updateImg(context, targetView, url, mDrawableParameters);
            }
        } catch (Exception ignored) {

        }
    }


    public void setFragmentAdapter(MainSectionsPagerAdapter adapter) {
        mFragmentAdapter = adapter;
    }

    /**
     * Falls back to 0 when no bean matches mCurrentTabId. mMainTabData must be non-null.
     */
    public int getCurrentTabPosition() {
        for (int i = 0; i < mMainTabData.size(); i++) {
            if (mMainTabData.get(i).getId() == mCurrentTabId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Delivered on the main thread so it can touch views. Only what == 4 counts, and it is ignored
     * while tab 3 is current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePushEvent(PushEvent event) {
        if (event == null) {
            return;
        }
        //更新消息小红点
        int what = event.getWhat();
        if (what == 4) {
            if (mCurrentTabId == 3) {
                return;
            }
            mNewMessageCount++;

            showMessageCount();
        }

    }

    /**
     * Only toggles visibility; the count itself is not written to the view here.
     */
    private void showMessageCount() {
        if (mMessageCenterPosition < 0) {
            return;
        }
        Tab tab = getTabAt(mMessageCenterPosition);
        if (tab == null) {
            return;
        }
        View tabLayout = tab.getCustomView();
        if (tabLayout == null) {
            return;
        }

        tabLayout.findViewById(R.id.tv_message).setVisibility(View.VISIBLE);
    }


    /**
     * 底部tab点击统计
     */
    public void doBottomTabClickStat(int position) {

        String tabName = "";
        int tabId = -1;
        if (mFragmentAdapter != null && position < mFragmentAdapter.getCount()) {
            Fragment fragment = mFragmentAdapter.getItem(position);
            tabId = fragment.getArguments().getInt("key_tab_id");
            tabName = fragment.getArguments().getString("key_tab_name");
        }
        if (tabId == -1) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("title", "tab");
            object.put("element_content", tabName);
            object.put("activity_id", tabId);
            object.put("activity_name", "底部tab");
            object.put("activity_type", "专题");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even after a failed put, with whatever fields were added before it.
        SensorsDataAPI.sharedInstance().track("all_click", object);
    }

    /**
     * Warms the cache for both icons with the same parameters that loadDrawable uses. An empty
     * list and null entries are skipped.
     */
    public void preloadTabView(List<MainTabBean> data) {
        if (data == null || data.size() == 0) {
            return;
        }

        Context appContext = getContext().getApplicationContext();
        for (MainTabBean bean : data) {
            if (bean == null) {
                continue;
            }
            DrawableManager.preloadImg(appContext, bean.getIconUnSelect(), mDrawableParameters);
            DrawableManager.preloadImg(appContext, bean.getIconSelected(), mDrawableParameters);
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is set, every touch is intercepted and consumed, so neither the tabs nor
        // their children react.
        return isStopTabClick || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return isStopTabClick || super.onTouchEvent(ev);
    }

    /**
     * Static, so this affects every MainTabView at once.
     */
    public static void setStopTabClick(boolean stopState) {
        isStopTabClick = stopState;
    }

    /**
     * Returns null for an out-of-range position or before data is set.
     */
    public MainTabBean getMainTabBeanByPosition(int position) {
        if (mMainTabData != null && position > -1 && position < mMainTabData.size()) {
            return mMainTabData.get(position);
        }
        return null;
    }
}
