/*
 * Lists search-history keywords, each row with a text and a delete icon, and passes taps on either
 * to a HistoryItemListener by position. setKeywords copies the given keywords into the adapter's
 * own list and rebinds every row. The listener must be set before any row is tapped.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newexam.listener.HistoryItemListener;

import java.util.ArrayList;
import java.util.List;


public class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * Created here and afterwards only cleared or refilled, never reassigned, so the null check in
     * getItemCount does not trigger.
     */
    private List<String> keywords = new ArrayList<>();
    private HistoryItemListener listener;

    public SearchHistoryHolder createHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.grasp_seek_recycler_item, null);
        return new SearchHistoryHolder(inflate);
    }

    public void bindHolder(SearchHistoryHolder holder, final int position) {
        holder.contentText.setText(keywords.get(position));
        // The click reads the listener field at tap time, so a later setListener takes effect
        // without a rebind; a null listener at tap time throws NullPointerException.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // position is fixed at bind time; it stays correct because setKeywords rebinds all
                // rows through notifyDataSetChanged.
                listener.onItemClick(position);
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onItemDelete(position);
            }
        });
    }

    public void setListener(HistoryItemListener listener) {
        this.listener = listener;
    }


    public void setKeywords(List<String> keywords) {
        if (keywords != null) {
            this.keywords.clear();
            // Copies the entries into the adapter's own list, so later changes to the caller's
            // list do not reach the rows until setKeywords is called again.
            this.keywords.addAll(keywords);
        } else {
            this.keywords.clear();
        }

        notifyDataSetChanged();
    }


    @Override public int getItemCount() {
        return keywords == null ? 0 : keywords.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SearchHistoryHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class SearchHistoryHolder extends RecyclerView.ViewHolder {
        private final TextView contentText;
        private final ImageView deleteIcon;

        public SearchHistoryHolder(View view) {
            super(view);
            contentText = (TextView) view.findViewById(R.id.grasp_search_tv_content);
            deleteIcon = (ImageView) view.findViewById(R.id.grasp_search_iv_delete);
        }
    }
}
