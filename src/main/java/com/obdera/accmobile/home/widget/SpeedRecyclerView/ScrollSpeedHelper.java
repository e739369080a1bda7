/*
 * Tracks the horizontal scroll of an attached RecyclerView and scales the height of the items
 * around the current page as the user swipes. attachToRecyclerView registers a scroll listener and
 * posts a width measurement. Each onScrolled call adds dx to scrollOffset, then
 * updateCurrentPosition and updateScale read the shared scrollOffset, currentPosition and
 * pageWidth. Both updates return early until the posted measurement sets pageWidth. With minScale
 * at its default of 1.0, every computed scale is 1.
 */
package com.obdera.accmobile.home.widget.SpeedRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.framework.util.PhoneUtil;

public class ScrollSpeedHelper {
    private Context context;

    private RecyclerView recyclerView;
    private float minScale = 1.0f;  //最小缩放系数
    private int edgePadding = 5;    //左右边距
    private int itemMargin = 35;    //item间距
    private int itemWidth; //item宽度
    private int recyclerWidth;  //RecyclerView宽度
    private int pageWidth;  //页宽度(当前项距离前一项的偏移)
    private int scrollOffset;   //当前已经滚动的距离
    private int currentPosition;    //当前第一个可见项下标
    private EdgeState edgeState = new EdgeState();  //滑动边缘状态

    private void initItemWidth() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Runs from the view's message queue after attachToRecyclerView returns, so the
                // width is read later than attach time rather than during it.
                recyclerWidth = recyclerView.getWidth();
                // Same width that SpeedScrollHelper.setItemWidth gives each item; e.g. 1080px wide
                // at 3x density: (5 + 35) * 2 = 80dp = 240px, so itemWidth and pageWidth are 840.
                itemWidth = recyclerWidth - PhoneUtil.dpToPx(context, (edgePadding + itemMargin) * 2);
                pageWidth = itemWidth;
                // Moves to whatever index setCurrentPosition stored before this runnable ran.
                recyclerView.smoothScrollToPosition(currentPosition);
                updateScale();

            }
        });
    }

    /**
     * Scroll offset at which a position's page starts; e.g. pageWidth 840, position 3 gives 2520.
     */
    private int offsetForPosition(int position){
        return pageWidth * position;
    }
    /**
     * 更新当前第一个可见项下标
     */
    private void updateCurrentPosition() {
        if(pageWidth<=0) return;

        // The page changes only once the offset is a full page or more from the current page
        // start; e.g. pageWidth 840, position 0: offset 839 keeps 0, while offset 840 gives 840 /
        // 840 = 1.
        boolean shouldChangePage = Math.abs(scrollOffset - currentPosition * pageWidth) >= pageWidth;
        if(shouldChangePage){
            currentPosition = currentPosition;
            currentPosition = scrollOffset/ pageWidth;
        }
    }

    /**
     * 更新item缩放比例
     */
    private void updateScale(){
        if(pageWidth<=0) return;

        // Fraction of a page travelled from the current page start, floored at 0.0001; e.g. offset
        // 420, position 0, page 840 gives 0.5.
        float rate = (float) Math.max(1.0d * Math.abs(scrollOffset - currentPosition * pageWidth) / pageWidth, 0.0001d);
        View previousView = null;
        if(currentPosition>0){
            // findViewByPosition returns null for a position that is not laid out, which is why
            // each view is null-checked before scaling.
            previousView = recyclerView.getLayoutManager().findViewByPosition(currentPosition -1);
        }
        View currentView = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        View nextView = null;
        if(currentPosition<recyclerView.getAdapter().getItemCount()-1){
            nextView = recyclerView.getLayoutManager().findViewByPosition(currentPosition +1);
        }
        if(previousView!=null){
            // Neighbours grow from minScale toward 1 as rate rises; e.g. minScale 0.8 and rate 0.5
            // give 0.9.
            float scale = (1f-minScale)*rate+minScale;
            previousView.setScaleY(scale);
        }
        if(currentView!=null){
            // The current item shrinks from 1 toward minScale; with minScale 0.8 and rate 0.5 it
            // is also 0.9, so both sides meet halfway.
            float scale = ((minScale -1f)*rate+1f);
            currentView.setScaleY(scale);
        }
        if(nextView !=null){
            float scale = (1f-minScale)*rate+minScale;
            nextView.setScaleY(scale);
        }
    }


    /**
     * 手动设置当前位置
     * @param position
     */
    public void setCurrentPosition(int position){
        // Only stores the index and leaves scrollOffset unchanged; the actual scroll happens in
        // initItemWidth's posted runnable, so a call made after that runnable has run moves
        // nothing.
        this.currentPosition = position;
    }
    /**
     * 添加RecyclerView
     * @param recyclerView
     */
    public void attachToRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // atEdge is true only when scrolling has stopped with the offset at 0 or exactly
                // at the start of the last page.
                edgeState.atEdge = newState == RecyclerView.SCROLL_STATE_IDLE && (
                        scrollOffset == 0 || scrollOffset == offsetForPosition(recyclerView.getAdapter().getItemCount() - 1
                ));
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollOffset is a running sum of dx since attach, so it counts on the list
                // starting at offset 0.
                scrollOffset += dx;
                updateCurrentPosition();
                updateScale();
            }
        });
        initItemWidth();
        edgeState.attachToRecyclerView(recyclerView);
    }


}
