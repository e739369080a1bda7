/*
 * Splits a function list into ViewPager pages of four entries. Each page is an inflated GridView
 * with its own FuncsAdapter, and buildPages creates them all once from the constructor. Clicks
 * from any page's grid go to the single OnItemClickListener set here. instantiateItem and
 * destroyItem only add and remove those same prebuilt views from the pager.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.Funcs;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能项分页适配器
 */
public class FunctionAdapter extends PagerAdapter {
    private List<View> pages;
    private List<Funcs> funcs;
    private GridView gridView;
    private Context context;
    /**
     * FuncsAdapter uses its own literal 4 for paging, so changing this value alone would make the
     * page count disagree with the page contents.
     */
    private int pageSize = 4;
    private FuncsAdapter gridAdapter;

    public void buildPages() {
        // The list is reset first, so a missing list or context leaves zero pages instead of null.
        pages = new ArrayList<View>();
        if (funcs == null || context == null) {
            return;
        }
        // 每页一个网格，按每页数量计算页数
        for (int i = 0; i < (funcs.size() - 1) / pageSize + 1; i++) {
            View page = View.inflate(context, R.layout.jj_gridview_layout, null);
            gridView = (GridView) page.findViewById(R.id.gv_study_tools_grid);
            gridAdapter = new FuncsAdapter(context, funcs, i + 1);
            gridView.setAdapter(gridAdapter);
            gridAdapter.setOnFuncClickListener(new FuncsAdapter.OnFuncClickListener() {
                @Override
                public void onFuncClick(View v, int id, String functionId) {
                    // The listener is read at click time, so it can be set after construction but
                    // must be set before the first click.
                    listener.onFuncClick(v, id, functionId);
                }

            });
            pages.add(page);
        }
    }

    public FunctionAdapter(Context context, List funcs) {
        this.context = context;
        this.funcs = funcs;
        // The page count is fixed here; nothing rebuilds the pages when the list's size changes
        // later.
        buildPages();
    }

    public void setOnFuncClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OnItemClickListener listener;

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    public interface OnItemClickListener {
        void onFuncClick(View v, int id, String functionId);
    }
}
