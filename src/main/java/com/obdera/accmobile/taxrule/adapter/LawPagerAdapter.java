/*
 * Supplies the pages and tab labels of an indicator view pager whose tabs are given as a list of
 * title strings. setTitles must be called first: until then getCount is zero, and both
 * getFragmentForPage and getViewForTab read that list. Each title is mapped to a tab number, and
 * the number picks the page. The local-regulations title gets a TaxLocalListFragment for the city
 * id stored in AppPreferences. The other four known titles each get a TaxListFragment built with
 * the title itself.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.taxrule.fragment.TaxListFragment;
import com.obdera.accmobile.taxrule.fragment.TaxLocalListFragment;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.framework.log.Logger;

import java.util.List;

public class LawPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private List<String> titles;
    // 上下文
    private Context context;


    public LawPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }


    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }


    @Override
    public Fragment getFragmentForPage(int position) {
        // Stays -1 for a title outside the five below, which no case of the second switch matches,
        // so null is returned for that page.
        int tabId = -1;
        //标题
        String title = titles.get(position);
        switch (title) {
            case "地方法规": {
                tabId = 0;
                break;
            }
            case "中央法规": {
                tabId = 1;
                break;
            }
            case "最新法规": {
                tabId = 2;
                break;
            }
            case "政策解读": {
                tabId = 3;
                break;
            }
            case "财税法规": {
                tabId = 4;
                break;
            }
        }
        DisposableBaseFragment fragment = null;
        switch (tabId) {
            case 0: {
                // The city id is read each time this page is created, so it reflects the stored
                // location at that moment.
                String currLocationCity = AppPreferences.getInstance2().getLocationCityNameId();
                fragment = new TaxLocalListFragment(currLocationCity);
                break;
            }
            case 1: {
                fragment = new TaxListFragment(titles.get(position));
                break;
            }
            case 2: {
                fragment = new TaxListFragment(titles.get(position));
                break;
            }
            case 3:
            case 4:
                fragment = new TaxListFragment(titles.get(position));
                break;
        }
        return fragment;
    }


    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled tab view is reused as is; otherwise the tab text layout is inflated into the
        // container without being attached to it.
        TextView tabText = convertView == null ? (TextView) LayoutInflater.from(context).inflate(R.layout.course_mycourse_tab_text, container, false) : (TextView) convertView;
        try {
            tabText.setText(titles.get(position));
        } catch (Exception e) {
            Logger.error("TaxClumeAdapter", e.toString());
        }
        // Padding is set in pixels, 20 on the left and 20 on the right, none on top or bottom.
        tabText.setPadding(20, 0, 20, 0);
        return tabText;
    }

    /**
     * 设置TAB标题
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
    }
}
