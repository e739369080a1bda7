/*
 * Holds rows in its own list, which is filled through updateList and shown in plain padded
 * TextViews built in code. Each row shows an optional "[type] " prefix and the content parsed from
 * HTML. A click is recorded by ViewClickTracker and then reported with the row position.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newexam.entity.ErrorsAndFavBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The wrong (or favourite) questions of a subject, one row per question; a page is replaced
 * (mode 1) or appended (mode 2).
 */
public class ErrorTopicAdapter extends RecyclerView.Adapter<ErrorTopicAdapter.TopicViewHolder> {
    public interface OnAdapterItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Owned by this adapter; items are copied in, so changing the caller's list later does not
     * change the rows.
     */
    private final List<ErrorsAndFavBean.ListBean> list = new ArrayList<>();
    private OnAdapterItemClickListener listener;

    public void setList(List<ErrorsAndFavBean.ListBean> items) {
        // The same as updateList with mode 1: the old rows are dropped first.
        updateList(items, 1);
    }

    public void updateList(List<ErrorsAndFavBean.ListBean> items, int mode) {
        // Mode 1 clears before adding; any other mode keeps the current rows and appends the new
        // ones after them.
        if (mode == 1) {
            list.clear();
        }
        // Null items add nothing, so updateList(null, 1) leaves the list empty.
        if (items != null) {
            list.addAll(items);
        }
    }

    public void setOnItemClickListener(OnAdapterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(32, 24, 32, 24);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, final int position) {
        ErrorsAndFavBean.ListBean item = list.get(position);
        // A type name "A" gives the prefix "[A] "; a null name gives no prefix. Null content is
        // shown as empty text.
        String type = item.getViewTypeName() == null ? "" : "[" + item.getViewTypeName() + "] ";
        holder.text.setText(type + Html.fromHtml(item.getContent() == null ? "" : item.getContent()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    // Reports the position the row was bound at.
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TopicViewHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
