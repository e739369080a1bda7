/*
 * Supplies a ViewPager with a fixed set of views built beforehand, together with their tab titles.
 * Each page's view is both what is added to the container and the key object returned for it, so
 * isViewFromObject just compares identity. The titles array is indexed by page position, so it
 * needs an entry for every page.
 */
package com.obdera.accmobile.newliving.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 功能介绍: viewPager的适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

    private ArrayList<View> pageViews;
    private String[] titles;

    public ViewPagerAdapter(ArrayList<View> pageViews, String[] titles) {
        this.pageViews = pageViews;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same prebuilt view that instantiateItem added, and the view stays in the
        // list for reuse.
        container.removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();//返回页卡的数量
    }

    @Override
    //这个方法用来显示tab上的名字
    public CharSequence getPageTitle(int position) {
        // Looks up by position with no bounds check, so titles must be at least as long as
        // pageViews.
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        // Returning the view itself is what lets isViewFromObject match the page by reference.
        return pageViews.get(position);

    }

    @Override
    //是否可由对象生成页面
    public boolean isViewFromObject(View view, Object object) {
        return view == object;

    }
}
