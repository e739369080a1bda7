/*
 * Shows the user's past search words as a tappable list and reports which row was tapped.
 * RecyclerView calls onCreateViewHolder, which hands off to createItemView to inflate a row, and
 * onBindViewHolder, which hands off to bindItem to fill the text and attach the click handler. A
 * tap passes the row index to the HistoryWordClickListener, so setOnWordClickListener must be
 * called before rows can be tapped. The list passed to the constructor is kept by reference, so
 * the caller's later changes appear once the adapter is notified.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.search.entity.SearchHistoryDbBean;

import java.util.List;

/**
 * 历史搜索
 */
public class HistoryWordAdapter extends RecyclerView.Adapter {
    /**
     * Same list object the caller passed in; each entry's name becomes one row.
     */
    private List<SearchHistoryDbBean> words;
    private Context context;
    private HistoryWordClickListener listener;

    public HistoryWordAdapter(List<SearchHistoryDbBean> words) {
        this.words = words;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((HistoryWordViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return words == null ? 0 : words.size();
    }

    public HistoryWordViewHolder createItemView(ViewGroup parent, int viewType) {
        // The context is taken from the parent each time a row is created and kept for later use.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_history_word_item, parent, false);
        return new HistoryWordViewHolder(view);
    }

    public void setOnWordClickListener(HistoryWordClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(HistoryWordViewHolder holder, final int position) {
        // The stored name is parsed as HTML, so any markup in it is rendered rather than shown as
        // literal tags.
        holder.nameView.setText(Html.fromHtml(words.get(position).getName()));
        // Only the name text is clickable, not the whole row; the handler reports the position
        // captured when this row was bound.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is handed to ViewClickTracker first, then the listener receives
                // the index.
                ViewClickTracker.onClick(v);
                listener.onItemClick(position);
            }
        });
    }

    /**
     * 历史搜索项
     */
    class HistoryWordViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public HistoryWordViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_search_history_word_name);
        }
    }

    public interface HistoryWordClickListener {
        void onItemClick(int index);
    }
}
