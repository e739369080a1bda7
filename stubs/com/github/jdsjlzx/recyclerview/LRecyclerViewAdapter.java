// Stand-in for com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter (LRecyclerView): wraps an adapter with a refresh header, header views, footer views and a load-more footer.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_LOAD_MORE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    private static final int TYPE_FOOTER_BASE = 20000;

    private static class PlainHolder extends RecyclerView.ViewHolder {
        PlainHolder(View itemView) {
            super(itemView);
        }
    }

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    View refreshHeader;
    View loadMoreFooter;
    private OnItemClickListener itemClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        inner = innerAdapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + offset(), toPosition + offset());
            }
        });
    }

    /** Positions before the wrapped adapter's first item. */
    private int offset() {
        return (refreshHeader != null ? 1 : 0) + headers.size();
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headers.isEmpty() ? null : headers.get(0);
    }

    public void removeHeaderView() {
        headers.clear();
        notifyDataSetChanged();
    }

    /** Takes the footer views added with addFooterView off (the stand-in keeps its load-more footer apart). */
    public void removeFooterView() {
        footers.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    int innerCount() {
        return inner.getItemCount();
    }

    boolean isInner(int position) {
        int p = position - offset();
        return p >= 0 && p < inner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return offset() + inner.getItemCount() + footers.size() + (loadMoreFooter != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (refreshHeader != null && position == 0) return TYPE_REFRESH_HEADER;
        int p = position - (refreshHeader != null ? 1 : 0);
        if (p < headers.size()) return TYPE_HEADER_BASE + p;
        p -= headers.size();
        if (p < inner.getItemCount()) return inner.getItemViewType(p);
        p -= inner.getItemCount();
        if (p < footers.size()) return TYPE_FOOTER_BASE + p;
        return TYPE_LOAD_MORE_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        return isInner(position) ? inner.getItemId(position - offset()) : RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) return new PlainHolder(refreshHeader);
        if (viewType == TYPE_LOAD_MORE_FOOTER) return new PlainHolder(loadMoreFooter);
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headers.size()) return new PlainHolder(detached(headers.get(viewType - TYPE_HEADER_BASE)));
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footers.size()) return new PlainHolder(detached(footers.get(viewType - TYPE_FOOTER_BASE)));
        return inner.createViewHolder(parent, viewType);
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (!isInner(position)) return;
        inner.onBindViewHolder(holder, position - offset());
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition() - offset());
                }
            });
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof PlainHolder)) inner.onViewRecycled(holder);
    }

    /** In a grid, header and footer rows take the whole line. */
    GridLayoutManager.SpanSizeLookup spanSizeLookup(final GridLayoutManager grid, final GridLayoutManager.SpanSizeLookup innerLookup) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (!isInner(position)) return grid.getSpanCount();
                return innerLookup == null ? 1 : innerLookup.getSpanSize(position - offset());
            }
        };
    }
}
