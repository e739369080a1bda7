/*
 * Serves a fixed list of Fragment pages to a ViewPager, returning the list's own instances by
 * position and a count of 0 when the list is null.
 */
package com.obdera.accmobile.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
   private ArrayList<Fragment> tabs;
   public FragmentListPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragmentArrayList) {
      super(fragmentManager);
      tabs = fragmentArrayList;
   }

   @Override
   public int getCount() {
      return tabs == null ? 0 : tabs.size();
   }

   @Override
   public Fragment getItem(int position) {
      return tabs.get(position);
   }
}
