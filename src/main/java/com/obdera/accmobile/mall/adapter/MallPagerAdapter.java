/*
 * Serves a fixed list of fragments as pager pages and uses the page position directly as the list
 * index; a null list yields zero pages.
 */
package com.obdera.accmobile.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MallPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    public MallPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
