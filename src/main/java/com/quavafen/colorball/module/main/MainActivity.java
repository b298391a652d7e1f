/*
 * Main screen whose bottom tabs come from the server. MainPresenter loads the tab list and calls
 * back updateTabView, which builds the fragments, pager and tab bar. Tab taps go through
 * onTabClick: when a tab opens another screen or a jump protocol, the selection is put back on the
 * previous tab. A tabId intent extra, at creation or through onNewIntent, selects a tab by its id.
 * Back presses and permission results go to the current page first.
 */
package com.quavafen.colorball.module.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.quavafen.colorball.R;
import com.quavafen.colorball.module.main.adapter.MainSectionsPagerAdapter;
import com.quavafen.colorball.module.main.bean.MainTabBean;
import com.quavafen.colorball.module.main.presenter.MainPresenter;
import com.quavafen.colorball.module.main.view.IMainActivity;
import com.quavafen.colorball.module.main.view.MainTabView;
import com.quavafen.luckyremove.business.fragment.BaseFragment;
import com.quavafen.weather.business.event.DialogPriorityEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 审核模式主页: the pages of the server's bottom tabs.
 */
@Route(path = "/main/MainPage")
public class MainActivity extends AppCompatActivity implements IMainActivity {

    private ViewPager mViewPager;
    private MainTabView mTabView;
    private View mErrorView;
    private MainPresenter mPresenter;
    private MainSectionsPagerAdapter mAdapter;
    /**
     * Position of the last tab that showed its own page. A redirecting tab returns the selection
     * here.
     */
    private int mCurrentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mViewPager = findViewById(R.id.main_view_pager);
        mTabView = findViewById(R.id.main_tab_view);
        mErrorView = findViewById(R.id.main_error_view);
        // Retries the tab load. The lambda reads mPresenter only when tapped, and by then it has
        // been set below.
        mErrorView.setOnClickListener(v -> mPresenter.loadTabData(true));

        mPresenter = new MainPresenter(this, this);
        mPresenter.loadTabAfterUpdateImei(true);
        mPresenter.getDistinctId();
        mPresenter.getLaunchAdShowDtTime();
    }

    @Override
    public void updateTabView(List<MainTabBean> tabs, boolean hasCache) {
        if (tabs == null || tabs.isEmpty()) {
            // Missing or empty tabs show the error view only if no pages were ever built. A failed
            // refresh keeps the pages already shown.
            mErrorView.setVisibility(mAdapter == null ? View.VISIBLE : View.GONE);
            return;
        }
        List<BaseFragment> fragments = mPresenter.initFragment(tabs);
        mErrorView.setVisibility(View.GONE);
        mAdapter = new MainSectionsPagerAdapter(getSupportFragmentManager(), fragments);
        // Keeps every page alive, so switching tabs does not recreate a fragment.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(mAdapter);
        mTabView.setupWithViewPager(mViewPager);
        mTabView.setFragmentAdapter(mAdapter);
        mTabView.updateTabLayoutFromNet(tabs);
        mTabView.preloadTabView(tabs);
        mTabView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabClick(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Position 0 is taken as current, matching the initial value of mCurrentPosition.
        mPresenter.setSignTab(0);
        // The default of -1 selects nothing unless a tab has that id.
        selectTabById(getIntent().getIntExtra("tabId", -1));
    }

    private void onTabClick(int position) {
        MainTabBean bean = mTabView.getMainTabBeanByPosition(position);
        mTabView.doBottomTabClickStat(position);
        // The jump protocol is tried only when the tab id did not open another page.
        if (bean != null && (mPresenter.goToOtherPageByTabId(this, bean.getId()) || mPresenter.gotoSdkJumpProtocol(bean, this))) {
            // the tab opened another screen: the page shown stays
            TabLayout.Tab previous = mTabView.getTabAt(mCurrentPosition);
            if (previous != null) {
                // Selecting the previous tab fires onTabSelected again, so onTabClick runs for it,
                // click statistic included.
                previous.select();
            }
            return;
        }
        // Only tabs that show their own page become current.
        mCurrentPosition = position;
        mPresenter.setSignTab(position);
    }

    private void selectTabById(int tabId) {
        // Every tab with a matching id is selected in turn, so among duplicates the last one wins.
        for (int i = 0; i < mTabView.getTabCount(); i++) {
            MainTabBean bean = mTabView.getMainTabBeanByPosition(i);
            TabLayout.Tab tab = mTabView.getTabAt(i);
            if (bean != null && bean.getId() == tabId && tab != null) {
                tab.select();
            }
        }
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls, such as the one in updateTabView, see the new
        // extra.
        setIntent(intent);
        selectTabById(intent.getIntExtra("tabId", -1));
    }

    private Fragment currentFragment() {
        // Returns null until the first successful tab update.
        return mAdapter == null ? null : mAdapter.getItem(mViewPager.getCurrentItem());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the main screen's own dialogs are settled: the pages may show theirs
        EventBus.getDefault().postSticky(new DialogPriorityEvent(4));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the page on screen receives the permission result.
        Fragment fragment = currentFragment();
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Sticky, so a subscriber that registers later still receives it. The value 4 is the same
        // one onResume posts.
        EventBus.getDefault().postSticky(new DialogPriorityEvent(4));
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = currentFragment();
        // The current page may consume the back press. Otherwise the default handling runs.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destruction of the activity, including recreation after a configuration
        // change.
        mPresenter.destroy();
    }
}
