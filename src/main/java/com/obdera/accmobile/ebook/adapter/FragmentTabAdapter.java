/*
 * Feeds a pager from a fixed list of fragments and a matching list of tab titles. Position i maps
 * to fragments.get(i) and titles.get(i), so the two lists must be the same length and in the same
 * order.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;
    private ArrayList<String> titles;
    private Context context;

    public FragmentTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments, Context context, ArrayList<String> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.context = context;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone, so a shorter titles list makes getPageTitle
        // throw IndexOutOfBoundsException.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
