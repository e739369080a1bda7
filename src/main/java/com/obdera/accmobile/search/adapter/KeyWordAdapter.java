/*
 * Shows a list of keyword strings, each rendered as HTML, and reports which row was tapped.
 * RecyclerView goes through onCreateViewHolder to createItemView to inflate a row, and through
 * onBindViewHolder to bindItem to set its text and click handler. replaceWords swaps the contents
 * in place on the same list object and then redraws every row. A KeyWordClickListener must be set
 * before rows can be tapped.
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

import java.util.List;

/**
 * 搜索关键词
 */
public class KeyWordAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list, not a copy, so replaceWords also changes the list the caller holds.
     */
    private List<String> words;
    private Context context;
    private KeyWordClickListener listener;

    public KeyWordAdapter(List<String> words) {
        this.words = words;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((KeyWordViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return words == null ? 0 : words.size();
    }

    public KeyWordViewHolder createItemView(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_key_word_item, parent, false);
        return new KeyWordViewHolder(view);
    }

    public void setOnWordClickListener(KeyWordClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(KeyWordViewHolder holder, final int position) {
        // Each word is parsed as HTML, so markup in the string, such as highlighting, is rendered.
        holder.nameView.setText(Html.fromHtml(words.get(position)));
        // The whole row is clickable here, unlike the other word adapters, which listen only on
        // the name view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onItemClick(position);
            }
        });
    }

    /**
     * 更换新的关键词
     */
    public void replaceWords(List<String> newWords) {
        // The list is cleared and then refilled in place rather than replaced, so the field and
        // the caller keep pointing at the same object.
        words.clear();
        words.addAll(newWords);
        // All rows are rebound, because the count and contents may both have changed.
        notifyDataSetChanged();
    }

    /**
     * 关键词项
     */
    class KeyWordViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public KeyWordViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_search_key_word_name);
        }
    }

    public interface KeyWordClickListener {
        void onItemClick(int index);
    }
}
