/*
 * Pairs each added fragment with a tab title by position and serves both to a ViewPager through
 * FragmentPagerAdapter. addFragment appends to both lists together, keeping index i of one matched
 * to index i of the other as long as fragments is only changed through it.
 */
package com.obdera.accmobile.coursenew.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    private List<String> titles;
    private FragmentManager manager;

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        manager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Does not notify the adapter, so fragments are added before the pager reads the count or
     * followed by a refresh.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
