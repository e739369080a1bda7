/*
 * Configures ItemTouchHelper for a RecyclerView, reporting each drag move and swipe to an
 * ItemActionListener by adapter position. While an item is selected its background turns light
 * gray, and during a swipe it fades as it moves. clearView puts back the background saved at the
 * first selection, then calls the optional OnClearListener. Drag directions depend on the layout
 * manager, no swipe direction is set, and a long press does not start a drag.
 */
package com.obdera.accmobile.home.touch;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemSwipeCallback extends ItemTouchHelper.Callback {


    private ItemActionListener actionListener;
    private OnClearListener clearListener;
    /**
     * Background captured at the first selection. A savedColor of -1 means nothing has been
     * captured yet, and 0 is stored when the view had no background. Once either is set it is
     * never captured again, so every later item is restored to that first background.
     */
    private Drawable savedBackground = null;
    private int savedColor = -1;

    public ItemSwipeCallback(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ItemSwipeCallback setOnClearListener(OnClearListener clearListener) {
        this.clearListener = clearListener;
        return this;
    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1.0f);
        if (savedBackground != null) {
            viewHolder.itemView.setBackgroundDrawable(savedBackground);
        }
        if (savedColor != -1) {
            viewHolder.itemView.setBackgroundColor(savedColor);
        }
        if (clearListener != null) {
            clearListener.onClear();
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    /**
     * With long-press drag off, a drag starts only when ItemTouchHelper.startDrag is called for a
     * holder.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (ItemTouchHelper.ACTION_STATE_SWIPE == actionState) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = 1f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            // Example: a dX of -100 on a 400 px wide item gives alpha 1 - 100/400 = 0.75, and at
            // the full width alpha reaches 0. The translation is set directly instead of using the
            // default drawing.
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPos = viewHolder.getAdapterPosition();
        int toPos = target.getAdapterPosition();
        actionListener.onItemMoved(fromPos, toPos);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (ItemTouchHelper.ACTION_STATE_IDLE != actionState) {
            if (savedBackground == null && savedColor == -1) {
                Drawable drawable = viewHolder.itemView.getBackground();
                if (drawable == null) {
                    savedColor = 0;
                } else {
                    savedBackground = drawable;
                }
            }
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        actionListener.onItemSwiped(pos);
    }

    public interface ItemActionListener {
        void onItemMoved(int from, int to);

        void onItemSwiped(int pos);
    }

    public interface OnClearListener {
        void onClear();
    }
}
