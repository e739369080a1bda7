/*
 * Serves pages to a `ViewPager` from a fragment list and a parallel title list, filled in pairs by
 * `addFragment`. When a page is created it is also shown through a transaction. `destroyItem` only
 * hides the fragment, so pages that leave the pager's range stay attached but invisible.
 * `createTabView` builds a tab label view that shows an expand icon only on the current tab.
 */
package com.obdera.accmobile.hlsplayer.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private Context context;
    /**
     * Kept index-aligned with `fragments`; `addFragment` is the only shown method that adds to
     * either list.
     */
    private List<String> titles = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        fragmentManager = fm;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

            return instantiateFragment(container, position);

    }

    public Fragment instantiateFragment(ViewGroup container, int position) {
        // The superclass looks up or attaches the fragment, and this method then makes sure it is
        // visible in case an earlier `destroyItem` hid it.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // `commitAllowingStateLoss` lets the commit run even after the activity state was saved,
        // at the cost of that change being lost if the state is restored.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }


    public View createTabView(int position, int currentIndex) {
        // Inflated with no parent, so root layout parameters from the XML are not applied until
        // the caller attaches the view.
        View tabView = LayoutInflater.from(context).inflate(R.layout.hls_videolist_tabitem, null);
        TextView tabNameText = (TextView) tabView.findViewById(R.id.tv_tab_name);
        ImageView tabExpandImg = (ImageView) tabView.findViewById(R.id.iv_expand);
        tabNameText.setText(titles.get(position));

        // Only the tab at `currentIndex` shows the expand image; every other tab hides it.
        if (position == currentIndex) {
            tabExpandImg.setVisibility(View.VISIBLE);
        } else {
            tabExpandImg.setVisibility(View.GONE);
        }

        return tabView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = fragments.get(position);
        // Hides the fragment instead of calling the superclass, so the fragment is not detached
        // and keeps its view for when the page comes back.
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }
}
