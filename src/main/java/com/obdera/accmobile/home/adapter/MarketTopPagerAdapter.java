package com.obdera.accmobile.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.obdera.framework.log.Logger;

import java.util.ArrayList;

/**
 * Pages through a caller-supplied list of fragments with FragmentPagerAdapter. Returning
 * POSITION_NONE makes each data change rebuild every page. instantiateItem then swaps any fragment
 * the FragmentManager restored under a page's tag for the fragment currently in the list.
 */
public class MarketTopPagerAdapter extends FragmentPagerAdapter {

    private String TAG = "MarketTopViewPagerAdapter";
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;




    public MarketTopPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.fragmentManager = fm;
        if (this.fragments != null ){
            this.fragments.clear();
            this.fragments = null;
        }
        this.fragments = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null?0:fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every page is gone after each notifyDataSetChanged,
        // which forces instantiateItem to run again for each visible page.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String fragmentTag = fragment.getTag();
        Logger.debug(TAG, "marketTopViewPagerAdapter refresh  instantiateItem position = " + position + " fragmentTag ="+fragmentTag);
        // super.instantiateItem may return a fragment the FragmentManager already holds under this
        // page's tag. If it is not the list's fragment, the old one is removed and the list's
        // fragment is added under the same tag. The commit allows state loss, so it also goes
        // through after state has been saved.
        if (fragment != getItem(position)) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            fragment = getItem(position);
            ft.add(container.getId(), fragment, fragmentTag);
            ft.attach(fragment);
            ft.commitAllowingStateLoss();
        }
        return fragment;
    }



}
