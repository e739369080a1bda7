// Stand-in for advanced-recyclerview's wrapper adapter (h6ah4i): lays groups and the children of expanded groups out as flat rows.
package com.h6ah4i.android.widget.advrecyclerview.expandable;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"rawtypes", "unchecked"})
class ExpandableWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int STATE_FLAG_IS_GROUP = 1;
    static final int STATE_FLAG_IS_CHILD = 2;
    private static final int VIEW_TYPE_FLAG_IS_GROUP = Integer.MIN_VALUE;

    final AbstractExpandableItemAdapter inner;
    /** Expanded groups by group id, so they stay open when the data is reloaded. */
    private final Set<Long> expanded = new HashSet<>();

    ExpandableWrapperAdapter(AbstractExpandableItemAdapter inner) {
        this.inner = inner;
        // Only onChanged is relayed, so range notifications from the inner adapter never reach the
        // RecyclerView; the library's wrapper maps each range event onto flat rows.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    boolean isExpanded(int group) {
        return expanded.contains(inner.getGroupId(group));
    }

    /** Expands or collapses a group; false when the group does not exist or is already so. */
    boolean setExpanded(int group, boolean expand) {
        // No expand or collapse listeners or adapter hooks are called here, unlike the library's
        // wrapper.
        if (group < 0 || group >= inner.getGroupCount() || isExpanded(group) == expand) return false;
        int flat = flatGroupPosition(group);
        int children = inner.getChildCount(group);
        if (expand) {
            expanded.add(inner.getGroupId(group));
        } else {
            expanded.remove(inner.getGroupId(group));
        }
        notifyItemChanged(flat);
        if (children > 0) {
            if (expand) {
                notifyItemRangeInserted(flat + 1, children);
            } else {
                notifyItemRangeRemoved(flat + 1, children);
            }
        }
        return true;
    }

    int flatGroupPosition(int group) {
        int position = 0;
        for (int g = 0; g < group; g++) position += 1 + (isExpanded(g) ? inner.getChildCount(g) : 0);
        return position;
    }

    /** {group, child} of a row; child is -1 for the group row itself. */
    int[] locate(int position) {
        int rest = position;
        for (int g = 0, groups = inner.getGroupCount(); g < groups; g++) {
            if (rest == 0) return new int[]{g, -1};
            rest--;
            if (isExpanded(g)) {
                int children = inner.getChildCount(g);
                if (rest < children) return new int[]{g, rest};
                rest -= children;
            }
        }
        throw new IndexOutOfBoundsException("row " + position + " of " + getItemCount());
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0, groups = inner.getGroupCount(); g < groups; g++) count += 1 + (isExpanded(g) ? inner.getChildCount(g) : 0);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? inner.getGroupItemViewType(at[0]) | VIEW_TYPE_FLAG_IS_GROUP
                : inner.getChildItemViewType(at[0], at[1]) & ~VIEW_TYPE_FLAG_IS_GROUP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if ((viewType & VIEW_TYPE_FLAG_IS_GROUP) != 0) {
            RecyclerView.ViewHolder holder = inner.onCreateGroupViewHolder(parent, viewType & ~VIEW_TYPE_FLAG_IS_GROUP);
            // A tap on a group row must reach the manager's touch listener even when the row has no click listener.
            holder.itemView.setClickable(true);
            return holder;
        }
        return inner.onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        int viewType = holder.getItemViewType() & ~VIEW_TYPE_FLAG_IS_GROUP;
        if (holder instanceof AbstractExpandableItemViewHolder) {
            // Sets only the group, child and expanded bits; the library also sets
            // STATE_FLAG_IS_UPDATED and STATE_FLAG_HAS_EXPANDED_STATE_CHANGED.
            int flags = at[1] < 0 ? STATE_FLAG_IS_GROUP | (isExpanded(at[0]) ? RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED : 0)
                    : STATE_FLAG_IS_CHILD;
            ((AbstractExpandableItemViewHolder) holder).setExpandStateFlags(flags);
        }
        if (at[1] < 0) {
            inner.onBindGroupViewHolder(holder, at[0], viewType);
        } else {
            inner.onBindChildViewHolder(holder, at[0], at[1], viewType);
        }
    }
}
