/*
 * Supplies a fixed list of fragments and matching tab titles to a ViewPager. Fragments and titles
 * are paired by position, so titles needs at least as many entries as fragments, or getPageTitle
 * throws.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;


public class GraspPagerAdapter extends FragmentPagerAdapter{
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;

    private String[] titles;
    public GraspPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragment,String[] titles) {

        super(fm);
        this.fragmentManager=fm;
        this.fragments=fragment;
        this.titles= titles;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when the page's fragment is not already in the
        // manager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments==null?0:fragments.size() ;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
