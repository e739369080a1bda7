/*
 * Lists free function entries in a RecyclerView, each with a picture, a name and a description
 * from CapacityBean.FunctionListBean. setCapacities swaps in a new list and refreshes. Binding
 * loads the picture through EbookUtils with the Context saved at holder creation and wires a
 * whole-row click to OnFreeItemClickListener with the row position.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.entity.CapacityBean;

import java.util.List;

public class FreeCapacityAdapter extends RecyclerView.Adapter {
    private List<CapacityBean.FunctionListBean> capacities;
    /**
     * Set in createItemViewHolder and used for picture loading; holder creation always precedes
     * binding.
     */
    private Context context;


    @Override


    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FreeCapacityViewHolder) holder, position);
    }

    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }


    public FreeCapacityViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflated against parent without attaching, so the item layout's own width and height
        // attributes are kept.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.qbank_home_free_recycler_item, parent, false);
        return new FreeCapacityViewHolder(view);
    }

    public class FreeCapacityViewHolder extends RecyclerView.ViewHolder {
        private final ImageView picView;
        private final TextView titleView;
        private final TextView contentView;

        public FreeCapacityViewHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.qbank_free_capacity_pic);
            titleView = (TextView) itemView.findViewById(R.id.qbank_free_capacity_title);
            contentView = (TextView) itemView.findViewById(R.id.qbank_free_capacity_content);
        }
    }

    public void bindViewHolder(FreeCapacityViewHolder holder, final int position) {
        EbookUtils.loadImage(context, holder.picView, capacities.get(position).getImg());
        holder.titleView.setText(capacities.get(position).getFunctionName());

        holder.contentView.setText(capacities.get(position).getDescription());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // itemClickListener must already be set; the position passed on is the one from
                // this bind, not re-read at click time.
                itemClickListener.OnItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until setCapacities receives a non-null list.
        return capacities == null ? 0 : capacities.size();
    }

    private OnFreeItemClickListener itemClickListener;

    public void setItemClickListener(OnFreeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCapacities(List<CapacityBean.FunctionListBean> capacities) {
        // A null list is ignored, so the previous items stay shown and no refresh is sent.
        if (capacities == null) {
            return;
        }
        this.capacities = capacities;
        notifyDataSetChanged();
    }

    public interface OnFreeItemClickListener {
        /**
         * Receives the clicked row view and the position captured at bind time.
         */
        void OnItemClick(View view, int position);
    }
}
