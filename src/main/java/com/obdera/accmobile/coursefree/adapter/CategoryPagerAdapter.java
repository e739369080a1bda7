/*
 * Supplies one tab page per category for an indicator view pager: each page is a fresh
 * MainDetailFragment built from the category at that index, and each tab is a TextView showing the
 * category name. The category list is held by reference from the constructor, so page and tab
 * lookups both index into the same list.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.gsonBean.CategoryDetailBean;
import com.obdera.accmobile.coursefree.fragment.MainDetailFragment;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewPager;
import com.obdera.framework.log.Logger;

import java.util.List;

public class CategoryPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {


  private static final String TAG = "f";
  private Context context;
  private List<CategoryDetailBean> categories;

  public CategoryPagerAdapter(Context context, FragmentManager fragmentManager, List<CategoryDetailBean> list) {
    super(fragmentManager);
    this.context = context;
    this.categories = list;
  }

  @Override
  public int getCount() {
    // A null list yields zero pages rather than failing.
    return categories == null ? 0 : categories.size();
  }

  @Override
  public int getItemPosition(Object object) {
    // Reporting every page as no longer present makes the pager drop and rebuild all pages
    // whenever the data set is reported changed.
    return PagerAdapter.POSITION_NONE;
  }

  @Override
  public Fragment getFragmentForPage(int i) {
    // A new fragment instance is created on each call; no fragment is cached here.
    return MainDetailFragment.newInstance(categories.get(i));
  }

  @Override
  public View getViewForTab(int position, View view, ViewGroup container) {
    TextView indicator;
    // The tab view is inflated only when no recycled view is offered; otherwise the passed view is
    // reused and must be a TextView.
    if (view == null) {
      indicator = (TextView) LayoutInflater.from(context).inflate(R.layout.course_mycourse_tab_text, container, false);
    } else {
      indicator = (TextView) view;
    }
    // If the lookup or name fails, the failure is only logged and the tab keeps whatever text it
    // already had.
    try {
      indicator.setText(categories.get(position).getCategoryName());
    } catch (Exception e) {
      Logger.info("wangxiao", TAG + "getViewForTab: ");
    }
    // Padding values are raw pixels, not dp.
    indicator.setPadding(20, 0, 20, 0);
    return indicator;
  }
}
