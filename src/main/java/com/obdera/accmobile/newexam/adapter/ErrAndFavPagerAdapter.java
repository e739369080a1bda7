/*
 * Adds tab titles to FragmentsPagerAdapter for a two-page pager, matched by position.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The two pages of the error and favourite screen, titled for the tabs.
 */
public class ErrAndFavPagerAdapter extends FragmentsPagerAdapter {
    private static final String[] TITLES = {"错题", "收藏"};

    public ErrAndFavPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the fixed two-title array, so only positions 0 and 1 are valid and the fragment
        // list must hold its pages in that order.
        return TITLES[position];
    }
}
