/*
 * Pages a carousel through a ready-made list of ShoppingPlayView objects, each serving as both the
 * page view and its key object. instantiateItem adds the view at that index to the container,
 * destroyItem removes it, and isViewFromObject matches them by identity. A null list gives zero
 * pages.
 */
package com.obdera.accmobile.mall.malldetails.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.mall.malldetails.view.ShoppingPlayView;

import java.util.ArrayList;

/**
 * Description : 轮播图adapter
 */
public class ShoppingPlayPagerAdapter extends PagerAdapter {

    //视图数据集
    private ArrayList<ShoppingPlayView> mViews;

    public ShoppingPlayPagerAdapter(ArrayList<ShoppingPlayView> views) {
        this.mViews = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {

        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ShoppingPlayView shoppingPlayView = mViews.get(position);
        container.addView(shoppingPlayView);
        return shoppingPlayView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
