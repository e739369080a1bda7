/*
 * Supplies the tabs of the search result page: one tab per SearchTypeBean, with a text label and a
 * fragment chosen by the bean's numeric type. The indicator view pager calls getCount,
 * getFragmentForPage and getViewForTab. Each fragment is created with its type and the shared card
 * name. Because getItemPosition always returns POSITION_NONE, notifyDataSetChanged makes the pager
 * rebuild every page from the current types list instead of keeping old fragments.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.utils.ViewSizeUtils;
import com.obdera.accmobile.search.entity.SearchTypeBean;
import com.obdera.accmobile.search.fragment.SearchAllFragment;
import com.obdera.accmobile.search.fragment.CourseSearchFragment;
import com.obdera.accmobile.search.fragment.BookSearchFragment;
import com.obdera.accmobile.search.fragment.PointSearchFragment;
import com.obdera.accmobile.search.fragment.TeacherSearchFragment;
import com.obdera.accmobile.search.fragment.SearchQuestionFragment;
import com.obdera.accmobile.search.fragment.NewsSearchFragment;
import com.obdera.accmobile.search.fragment.FaguiSearchFragment;
import com.obdera.accmobile.search.fragment.LiveSearchFragment;
import com.obdera.accmobile.search.fragment.BbsSearchFragment;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.framework.log.Logger;

import java.util.List;

/**
 * 搜索结果页面，搜索结果的Tab
 */
public class SearchTabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private List<SearchTypeBean> types;
    private Context context;
    private String cardName;

    /**
     * The same cardName is passed to every fragment this adapter creates.
     */
    public SearchTabPagerAdapter(FragmentManager fm, Context context, List<SearchTypeBean> types, String cardName) {
        super(fm);
        this.types = types;
        this.context = context;
        this.cardName = cardName;
    }

    @Override
    public int getCount() {
        // A null types list yields no tabs.
        return types == null ? 0 : types.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every object means no existing fragment is reused after a
        // data change.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        Fragment fragment;

        // Codes 1 through 9 each map to their own fragment class, and any other code, such as 0,
        // falls back to SearchAllFragment.
        int type = types.get(position).getType();
        switch (type) {
            case 1:
                fragment = CourseSearchFragment.newInstance(type, cardName);
                break;
            case 2:
                fragment = BookSearchFragment.newInstance(type, cardName);
                break;
            case 3:
                fragment = PointSearchFragment.newInstance(type, cardName);
                break;
            case 4:
                fragment = TeacherSearchFragment.newInstance(type, cardName);
                break;
            case 5:
                fragment = SearchQuestionFragment.newInstance(type, cardName);
                break;
            case 6:
                fragment = NewsSearchFragment.newInstance(type, cardName);
                break;
            case 7:
                fragment = FaguiSearchFragment.newInstance(type, cardName);
                break;
            case 8:
                fragment = LiveSearchFragment.newInstance(type, cardName);
                break;
            case 9:
                fragment = BbsSearchFragment.newInstance(type, cardName);
                break;
            default:
                fragment = SearchAllFragment.newInstance(type, cardName);
                break;

        }
        // A new fragment instance is built on each call; the pager decides when to call it.
        return fragment;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup parent) {
        // A recycled tab view is reused when supplied; otherwise the tab text layout is inflated.
        TextView tv = convertView == null ? (TextView) LayoutInflater.from(context).inflate(R.layout.search_tab_text, parent, false) : (TextView) convertView;
        // If reading the name fails, for example with an index outside the list, the exception is
        // logged and the tab keeps whatever text it had.
        try {
            tv.setText(types.get(position).getName());
        } catch (Exception e) {
            Logger.debug("wangxiao", "getViewForTab: ");
        }
        // Text sizing is applied whether or not the name was set.
        ViewSizeUtils.sizeTextView(context, tv);
        return tv;
    }
}
