/*
 * Pages through a fixed list of prebuilt Views, using each View itself as the page object, so
 * isViewFromObject compares by identity. pageCount is fixed at construction from the list size,
 * and a null list gives zero.
 */
package com.obdera.accmobile.ebook.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 *viewPager adapter类
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;
    private int pageCount;

    public ViewPagerAdapter(List<View> listViews) {
        this.views = listViews;
        // The count is taken once, so later changes to the list are not reflected.
        pageCount = views == null ? 0 : views.size();
    }

    /**
     * 从ViewPager显示的一组界面中删除指定的一个
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position % pageCount));
    }

    /**
     * 返回界面的数量
     */
    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * 使用指定的容器界面
     */
    @Override
    public Object instantiateItem(View container, int position) {
        // Adds the page view at child index 0. A failure is printed and the view is still returned
        // as the page object.
        try {
            ((ViewPager) container).addView(views.get(position % pageCount), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Positions are taken modulo pageCount; with 3 pages, position 2 maps to index 2.
        return views.get(position % pageCount);
    }

    /**
     * 判断返回的界面对象和显示在ViewPager的界面对象是否相等
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
