/*
 * Lists weak knowledge points as numbered text rows and passes each row click to the registered
 * WeakNessItemClickListener with the bound position. Items come from setItems, and a null list
 * shows no rows.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newexam.entity.WeakNessBean;

import java.util.List;

public class WeakNessAdapter extends RecyclerView.Adapter<WeakNessAdapter.WeakNessViewHolder> {

    private List<WeakNessBean.GetWeakPointsBean> items;
    private WeakNessItemClickListener listener;

    @Override
    public WeakNessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the item layout's params for the
        // list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newexam_item_weak_question, parent, false);
        WeakNessViewHolder holder = new WeakNessViewHolder(view);
        return holder;
    }

    // 定义接口
    public interface WeakNessItemClickListener {
        /**
         * Called with the clicked row view and its adapter position.
         */
        void onItemClick(View view, int position);
    }

    // 提供外部调用的set方法
    public void setOnItemClickListener(WeakNessItemClickListener onRecordItemClickListener) {
        listener = onRecordItemClickListener;
    }

    @Override
    public void onBindViewHolder(final WeakNessViewHolder holder, final int position) {
        // Numbering is 1-based: position 0 with point name X shows 知识点1: X.
        holder.text.setText("知识点"+(position + 1) + ": " + items.get(position).getPointName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onItemClick(v, position);
            }
        });
    }

    public void setItems(List<WeakNessBean.GetWeakPointsBean> items) {
        // Keeps the list by reference without notifying, so rows change only once the caller
        // notifies the adapter.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class WeakNessViewHolder extends RecyclerView.ViewHolder {

        private final TextView text;
        private final ImageView icon;

        public WeakNessViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.tv_weakNess);
            icon = view.findViewById(R.id.iv_weakNess);
        }
    }
}
