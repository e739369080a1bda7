/*
 * Supplies the two pages of an indicator view pager. The page fragments come from the caller's
 * list, and each tab is a text label: "法规分类" for page 0 and "地区分类" for page 1.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;

import java.util.List;

public class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Context context;
    private List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // Fixed at two pages, so the fragment list must hold at least two entries; any further
        // entries are never shown.
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragments.get(position);
    }

    /**
     * The tab layout's root is cast to TextView, so it must be one. A recycled tab view is reused,
     * with only its text and padding reset. The padding is in raw pixels, and positions other than
     * 0 and 1 get null text.
     */
    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.course_mycourse_tab_text, container, false);
        }
        TextView textView = (TextView) convertView;
        String tabText = null;
        switch (position) {
            case 0:
                tabText = "法规分类";
                break;
            case 1:
                tabText = "地区分类";
                break;
        }
        textView.setText(tabText);
        textView.setPadding(20, 0, 20, 0);
        return convertView;
    }


}
