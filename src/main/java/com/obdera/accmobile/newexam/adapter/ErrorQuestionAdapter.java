/*
 * Shows a list of chapters for wrong questions, one row per entry with its chapter name and count,
 * and passes row clicks on to a caller-supplied listener. The caller hands over the data with
 * setItems and the listener with setListener. The RecyclerView then asks getItemCount for the
 * size, onCreateViewHolder builds a row from the layout and keeps its two text views, and
 * onBindViewHolder fills the row and attaches the click handler.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newexam.entity.FallibilityBean;

import java.util.List;

/**
 * 错题分类
 */
public class ErrorQuestionAdapter extends RecyclerView.Adapter<ErrorQuestionAdapter.FallibilityViewHolder> {

    /**
     * May be null before setItems is called; getItemCount then reports zero rows, so nothing is
     * bound.
     */
    private List<FallibilityBean.ListBean> items;

    /**
     * setListener has to be called before any row can be clicked, because the click handler calls
     * this field directly.
     */
    private OnItemClickListener listener;

    @Override
    public FallibilityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_exam_fallibilityadapter_item_layout, parent, false);
        return new FallibilityViewHolder(view);
    }

    /**
     * 对RecyclerView.ViewHolder进行赋值
     *
     * @param holder   待被回收复用的ViewHolder
     * @param position 该item在RecyclerView中的位置
     */
    @Override
    public void onBindViewHolder(FallibilityViewHolder holder, final int position) {
        holder.title.setText(items.get(position).getChapterName());
        holder.count.setText(String.valueOf(items.get(position).getCpcount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The position is the one captured when the row was bound, not looked up again at
                // click time.
                listener.onItemClick(v, position);
            }
        });
    }

    /**
     * 设置RecyclerView需要显示的数据源
     */
    public void setItems(List<FallibilityBean.ListBean> list) {
        // Stores the reference only and notifies nothing, so a caller that changes the data behind
        // a list already on screen must trigger the refresh itself.
        items = list;
    }

    /**
     * 数据源大小
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 需要使用RecyclerView的时候需要自定义ViewHolder
     */
    public class FallibilityViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        private final TextView count;

        public FallibilityViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.fallibility_tv_title);
            count = (TextView) itemView.findViewById(R.id.fallibility_tv_count);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
