/*
 * Sizes and spaces the items of a horizontal list so that one item fills the width, less the side
 * gutters. decorateItem gives each item edgePadding dp of horizontal padding and adds an outer
 * margin of itemMargin plus that padding, but only on the first item's left and the last item's
 * right. setItemWidth makes each item the parent width minus 2 * (edgePadding + itemMargin) dp.
 */
package com.obdera.accmobile.home.widget.SpeedRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.framework.util.PhoneUtil;

public class SpeedScrollHelper {


    private int edgePadding = 5;
    private int itemMargin = 35;
    private void applyMargins(View child, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        // The layout params are reset only when a margin differs, so rebinding an unchanged item
        // requests no new layout.
        if (lp.leftMargin != leftMargin || lp.topMargin != topMargin || lp.rightMargin != rightMargin
                || lp.bottomMargin != bottomMargin) {
            lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            child.setLayoutParams(lp);
        }
    }
    /**
     * 添加Margin
     * @param child
     */
    public void decorateItem(View child,int position,int count) {

        int edge = PhoneUtil.dpToPx(child.getContext(), edgePadding);
        child.setPadding(edge,0,edge,0);
        // E.g. at 2x density the edge is 10px and the outer margin is 70 + 10 = 80px; with count 1
        // the single item gets that margin on both sides.
        int marginLeft = position == 0 ? PhoneUtil.dpToPx(child.getContext(), itemMargin) + edge: 0;
        int marginRight = position == count - 1 ?edge+ PhoneUtil.dpToPx(child.getContext(),itemMargin)  : 0;
        applyMargins(child, marginLeft, 0, marginRight,  0);

    }

    /**
     * 设置item宽度为父布局宽度减去(2*边距+2*ItemMargin)
     * @param parent
     * @param child
     */
    public void setItemWidth(ViewGroup parent, View child){
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        lp.width = parent.getWidth() - PhoneUtil.dpToPx(child.getContext(), (edgePadding + itemMargin) * 2);
        child.setLayoutParams(lp);
    }
}
