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
import com.obdera.accmobile.search.fragment.SearchResultDefaultFragment;
import com.obdera.accmobile.search.fragment.SearchResultType1Fragment;
import com.obdera.accmobile.search.fragment.SearchResultType2Fragment;
import com.obdera.accmobile.search.fragment.SearchResultType3Fragment;
import com.obdera.accmobile.search.fragment.SearchResultType4Fragment;
import com.obdera.accmobile.search.fragment.SearchResultType5Fragment;
import com.obdera.accmobile.search.fragment.SearchResultType6Fragment;
import com.obdera.accmobile.search.fragment.SearchResultType7Fragment;
import com.obdera.accmobile.search.fragment.SearchResultType8Fragment;
import com.obdera.accmobile.search.fragment.SearchResultType9Fragment;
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

    public SearchTabPagerAdapter(FragmentManager fm, Context context, List<SearchTypeBean> types, String cardName) {
        super(fm);
        this.types = types;
        this.context = context;
        this.cardName = cardName;
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page count as changed on notifyDataSetChanged, so fragments
        // are rebuilt when types change.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        int type = types.get(position).getType();
        // Types 1 to 9 each get their own fragment; any other value, including 0 or negative,
        // falls to the default one.
        switch (type) {
            case 1:
                fragment = SearchResultType1Fragment.newInstance(type, cardName);
                break;
            case 2:
                fragment = SearchResultType2Fragment.newInstance(type, cardName);
                break;
            case 3:
                fragment = SearchResultType3Fragment.newInstance(type, cardName);
                break;
            case 4:
                fragment = SearchResultType4Fragment.newInstance(type, cardName);
                break;
            case 5:
                fragment = SearchResultType5Fragment.newInstance(type, cardName);
                break;
            case 6:
                fragment = SearchResultType6Fragment.newInstance(type, cardName);
                break;
            case 7:
                fragment = SearchResultType7Fragment.newInstance(type, cardName);
                break;
            case 8:
                fragment = SearchResultType8Fragment.newInstance(type, cardName);
                break;
            case 9:
                fragment = SearchResultType9Fragment.newInstance(type, cardName);
                break;
            default:
                fragment = SearchResultDefaultFragment.newInstance(type, cardName);
                break;

        }
        return fragment;
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup parent) {
        // A recycled tab view is reused only when present; the layout root must be a TextView for
        // either cast.
        TextView tv = convertView == null ? (TextView) LayoutInflater.from(context).inflate(R.layout.search_tab_text, parent, false) : (TextView) convertView;
        // A failed name lookup is logged and the tab keeps its previous or empty text, still sized
        // below.
        try {
            tv.setText(types.get(position).getName());
        } catch (Exception e) {
            Logger.debug("wangxiao", "getViewForTab: ");
        }
        ViewSizeUtils.sizeTextView(context, tv);
        return tv;
    }
}
