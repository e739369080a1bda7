// Stand-in for advanced-recyclerview's AbstractExpandableItemViewHolder (h6ah4i): a holder carrying its expand-state flags.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbstractExpandableItemViewHolder extends RecyclerView.ViewHolder {
    private int expandStateFlags;

    public AbstractExpandableItemViewHolder(View itemView) {
        super(itemView);
    }

    /** Set by the wrapped adapter before each bind; see RecyclerViewExpandableItemManager.STATE_FLAG_*. */
    public void setExpandStateFlags(int flags) {
        expandStateFlags = flags;
    }

    public int getExpandStateFlags() {
        return expandStateFlags;
    }
}
