/*
 * Splits the message list into ViewPager pages of four, each page an inflated RecyclerView on a
 * two-column grid driven by its own FourGridAdapter. All page views are built once up front, and
 * the pager callbacks only add and remove those stored views.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseMessage;
import com.obdera.accmobile.coursefree.listener.ItemListener;
import com.obdera.baseui.widget.DLGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: viewPager的适配器,每页是一个网格列表
 */
public class GridPagerAdapter extends PagerAdapter {
    private Context context;
    private List<View> pageViews;                     //页面集合
    private RecyclerView recyclerView;
    private FourGridAdapter gridAdapter;
    /**
     * Must match FourGridAdapter's four-per-page slice, or pages would skip or repeat items.
     */
    private int spanCount = 4;
    private List<CourseMessage> messages;
    private ItemListener<CourseMessage> listener;
    private String layoutStyle;

    public GridPagerAdapter(Context context, ItemListener<CourseMessage> listener, List<CourseMessage> messages, String style) {
        this.context = context;
        this.messages = messages;
        this.layoutStyle = style;
        this.listener = listener;
        // Pages are built in the constructor; later changes to the list show only if populatePages
        // is called again.
        populatePages();
    }

    public void populatePages() {
        pageViews = new ArrayList<>();
        if (messages == null) {
            return;
        }
        if (context == null) {
            return;
        }

        // Page count is (size − 1) / 4 + 1: 10 messages give 3 pages, 4 give 1. An empty list
        // gives (−1) / 4 + 1 = 1, since integer division truncates toward zero.
        for (int i = 0; i < (messages.size()-1) / spanCount + 1; i++) {
            View view = View.inflate(context, R.layout.coursefree_vp_gridview, null);
            // These fields are overwritten on each pass, so after the loop they refer only to the
            // last page's list and adapter.
            recyclerView = view.findViewById(R.id.rcl_mfx_holder);
            // A two-column grid lays out a page's four items as two rows of two.
            recyclerView.setLayoutManager(new DLGridLayoutManager(context, 2));
            gridAdapter = new FourGridAdapter(i, messages, layoutStyle);
            recyclerView.setAdapter(gridAdapter);
            // The listener is passed on when each page is built.
            gridAdapter.setListener(this.listener);
            gridAdapter.notifyDataSetChanged();
            pageViews.add(view);
        }
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        // Before populatePages runs, or with a null list, there are zero pages.
        return pageViews == null ? 0 : pageViews.size();
    }

    /**
     * 该方法返回一个对象，该对象能表明PagerAdapter适配器选择哪个对象放在当前的ViewPager中，
     * position是当前显示的页面，
     * 这里返回的是要显示的View对象本身
     *
     * @param container 容器，其实就是ViewPager本身
     * @param position  当前显示的界面
     * @return 返回的Object就是isViewFromObject方法的后一个参数Object
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position));
        // The stored view itself is the page key; isViewFromObject matches it by identity.
        return pageViews.get(position);
    }

    /**
     * 判断页面View是否就是instantiateItem返回的对象
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
