/*
 * Supplies the main screen's ViewPager from a fragment list given by the caller, so page i is the
 * list's i-th fragment.
 */
package com.quavafen.colorball.module.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavafen.luckyremove.business.fragment.BaseFragment;

import java.util.List;

/**
 * The pages of the main screen, one per bottom tab.
 */
public class MainSectionsPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> mFragments;

    public MainSectionsPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the setUserVisibleHint callbacks, so pages learn
        // they are shown through that hint.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        // The list is kept as given, not copied, so changing it later also changes the pages.
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
