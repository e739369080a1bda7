/*
 * Shows the hot search words as a ranked list with a numbered, coloured badge per row and reports
 * taps to a listener by index. RecyclerView creates rows through onCreateViewHolder, which calls
 * createItemView to inflate the layout, and fills them through onBindViewHolder, which calls
 * bindItem. The rank shown comes only from the row's position, not from any field of the word
 * bean. A HotWordClickListener must be set with setOnWordClickListener before rows are tapped,
 * because the click handler calls it directly.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.search.entity.SearchHotWordListBean;

import java.util.List;

/**
 * 热门搜索
 */
public class HotWordAdapter extends RecyclerView.Adapter {
    private List<SearchHotWordListBean> words;
    private Context context;
    private HotWordClickListener listener;

    public HotWordAdapter(List<SearchHotWordListBean> words) {
        this.words = words;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((HotWordViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // A null word list counts as zero rows.
        return words == null ? 0 : words.size();
    }

    public HotWordViewHolder createItemView(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_hot_word_item, parent, false);
        return new HotWordViewHolder(view);
    }

    public void setOnWordClickListener(HotWordClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(HotWordViewHolder holder, final int position) {
        // Badge colour depends only on position: the first three rows get red, orange and yellow,
        // and every later row gets gray. For example, position 4 gets the gray badge.
        if (position == 0) {
            holder.rankView.setBackgroundResource(R.drawable.search_icon_backgroud_red);
        } else if (position == 1) {
            holder.rankView.setBackgroundResource(R.drawable.search_icon_backgroud_orange);
        } else if (position == 2) {
            holder.rankView.setBackgroundResource(R.drawable.search_icon_backgroud_yellow);
        } else {
            // Recycled holders always get a background in one of the four branches, so a colour
            // from an earlier row never carries over.
            holder.rankView.setBackgroundResource(R.drawable.search_icon_backgroud_gray);

        }
        // The rank is one-based: position 0 shows "1", position 4 shows "5".
        holder.rankView.setText(String.valueOf(position + 1));
        // Hot words are set as plain text, unlike the history and keyword lists, which parse HTML.
        holder.nameView.setText(words.get(position).getName());

        // Only the name view takes clicks; the position captured at bind time is what the listener
        // receives.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onItemClick(position);
            }
        });
    }

    /**
     * 热门搜索项
     */
    class HotWordViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView,rankView;

        public HotWordViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_search_hot_word_name);
            rankView = (TextView) itemView.findViewById(R.id.tv_search_num);
        }
    }

    public interface HotWordClickListener {
        void onItemClick(int index);
    }
}
