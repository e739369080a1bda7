/*
 * Shows function entries as icon-and-name items in a RecyclerView. setFunctions replaces the list
 * and refreshes. bindViewHolder loads each icon from its image address through EbookUtils and
 * wires a click that reports the position to a QBankHeaderGridAdapter.OnHeaderItemClickListener.
 * The Context used for icon loading is the one saved when a holder is created.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.entity.CapacityBean;

import java.util.List;

public class CapacityTopAdapter extends RecyclerView.Adapter {
    private List<CapacityBean.FunctionListBean> functions;

    @Override


    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CapacityViewHolder) holder, position);
    }

    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public int getItemCount() {
        return functions == null ? 0 : functions.size();
    }

    /**
     * Stays null until the first holder is created; RecyclerView always creates a holder before
     * binding one, so it is set by the time bind uses it.
     */
    private Context context;

    public CapacityViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        // With a null root, the item layout's own root layout parameters are dropped, and the
        // layout manager's defaults size the item.
        View view = View.inflate(parent.getContext(), R.layout.newexam_top_one_recyclerview_item, null);
        return new CapacityViewHolder(view);
    }

    public class CapacityViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView titleView;

        public CapacityViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_label);
            titleView = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }

    public void bindViewHolder(CapacityViewHolder holder, final int position) {
        EbookUtils.loadImage(context, holder.iconView, functions.get(position).getImg());
        holder.titleView.setText(functions.get(position).getFunctionName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // itemClickListener must be set before the user can click, and the position passed
                // on is the one captured at bind time.
                itemClickListener.onItemClick(v,position);
            }
        });
    }


    private QBankHeaderGridAdapter.OnHeaderItemClickListener itemClickListener;

    public void setItemClickListener(QBankHeaderGridAdapter.OnHeaderItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置数据
     */
    public void setFunctions(List<CapacityBean.FunctionListBean> functions) {
        // A null list is ignored, keeping the current items and skipping the refresh.
        if (functions == null) {
            return;
        }
        this.functions = functions;
        notifyDataSetChanged();
    }
}
