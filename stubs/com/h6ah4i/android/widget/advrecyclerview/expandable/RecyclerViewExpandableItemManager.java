// Stand-in for advanced-recyclerview's RecyclerViewExpandableItemManager (h6ah4i): wraps a group/child adapter and expands or collapses a group on a tap.
package com.h6ah4i.android.widget.advrecyclerview.expandable;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

/**
 * Of the library's expand calls, only expandGroup and scrollToGroup exist here; collapseGroup,
 * isGroupExpanded, getSavedState and the expand and collapse listeners are absent.
 */
public class RecyclerViewExpandableItemManager {
    public static final int STATE_FLAG_IS_EXPANDED = 4;

    private ExpandableWrapperAdapter wrapper;
    private RecyclerView recyclerView;
    private int touchSlop;
    private float downX, downY;
    private View downChild;

    private final RecyclerView.OnItemTouchListener tapListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    downChild = rv.findChildViewUnder(downX, downY);
                    break;
                case MotionEvent.ACTION_UP:
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && child == downChild
                            && Math.abs(e.getX() - downX) <= touchSlop && Math.abs(e.getY() - downY) <= touchSlop) {
                        onGroupTapped(rv, child, e.getX(), e.getY());
                    }
                    downChild = null;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    downChild = null;
                    break;
            }
            // The row's own click listeners still get the tap.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    /** A saved state is not restored here: every group starts collapsed. */
    public RecyclerViewExpandableItemManager(Parcelable savedState) {
    }

    /** The adapter must be an AbstractExpandableItemAdapter; the returned one goes on the RecyclerView. */
    public RecyclerView.Adapter createWrappedAdapter(RecyclerView.Adapter adapter) {
        wrapper = new ExpandableWrapperAdapter((AbstractExpandableItemAdapter) adapter);
        return wrapper;
    }

    public void attachRecyclerView(RecyclerView rv) {
        recyclerView = rv;
        touchSlop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
        rv.addOnItemTouchListener(tapListener);
    }

    public boolean expandGroup(int groupPosition) {
        return wrapper != null && wrapper.setExpanded(groupPosition, true);
    }

    /** Scrolls so that the group row and its children (childItemHeight each) come into view, the group row first. */
    public void scrollToGroup(int groupPosition, int childItemHeight) {
        if (wrapper == null || recyclerView == null || groupPosition < 0 || groupPosition >= wrapper.inner.getGroupCount()) return;
        int flat = wrapper.flatGroupPosition(groupPosition);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(flat);
        if (holder == null) {
            recyclerView.scrollToPosition(flat);
            return;
        }
        View row = holder.itemView;
        int top = row.getTop() - recyclerView.getScrollY();
        int children = wrapper.isExpanded(groupPosition) ? wrapper.inner.getChildCount(groupPosition) : 0;
        int bottom = top + row.getHeight() + children * childItemHeight;
        int visibleBottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        int dy = top < recyclerView.getPaddingTop() ? top - recyclerView.getPaddingTop()
                : Math.min(Math.max(0, bottom - visibleBottom), top - recyclerView.getPaddingTop());
        if (dy != 0) recyclerView.smoothScrollBy(0, dy);
    }

    @SuppressWarnings("unchecked")
    private void onGroupTapped(RecyclerView rv, View child, float x, float y) {
        if (wrapper == null || rv.getAdapter() != wrapper) return;
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
        if (holder == null || holder.getAdapterPosition() < 0 || holder.getAdapterPosition() >= wrapper.getItemCount()) return;
        int[] at = wrapper.locate(holder.getAdapterPosition());
        if (at[1] >= 0) return;
        boolean expand = !wrapper.isExpanded(at[0]);
        int rowX = (int) (x - (child.getLeft() + child.getTranslationX() - rv.getScrollX()));
        int rowY = (int) (y - (child.getTop() + child.getTranslationY() - rv.getScrollY()));
        if (wrapper.inner.onCheckCanExpandOrCollapseGroup(holder, at[0], rowX, rowY, expand)) {
            wrapper.setExpanded(at[0], expand);
        }
    }
}
