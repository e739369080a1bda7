/*
 * Lists related add-on products as selectable text rows, each labelled with name and price and
 * sometimes carrying a question-mark icon. Highlighting comes from each bean's isSelect flag,
 * which this adapter never changes. A title tap reports the row position and an icon tap reports
 * the bean's URL, both through the SelectCallback. A new selection appears only after the beans
 * change and the list is rebound.
 */
package com.obdera.accmobile.mall.malldetails.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.mall.malldetails.callback.SelectCallback;
import com.obdera.accmobile.mall.malldetails.entity.ProductInfo;

import java.util.List;

public class RelationProductAdapter extends RecyclerView.Adapter {

    private List<ProductInfo.ResultBean.RelationListBean> relationList;
    private SelectCallback productClickListener;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRelationViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRelationViewHolder((RelationViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        return relationList == null ? 0 : relationList.size();
    }

    public RelationViewHolder createRelationViewHolder(ViewGroup parent, int viewType) {

        View itemView = View.inflate(
                 parent.getContext(), R.layout.mall_details_add_service_adapter_item, null);
        return new RelationViewHolder(itemView);
    }

    public void bindRelationViewHolder(RelationViewHolder holder, int position) {
        // Name, a space, the yuan sign and the price are joined; name "Notes" with price 30 gives
        // "Notes ￥30".
        String text =
            relationList.get(position).getName()
                + " ￥"
                + relationList.get(position).getPrice();
        holder.titleView.setText(text);

        int type = relationList.get(position).getType();
        // Only type 2 shows the icon. Other types set it GONE, so a reused holder cannot keep an
        // icon from an earlier row.
        if (type == 2) {
            holder.questionMarkView.setVisibility(View.VISIBLE);
        } else {
            holder.questionMarkView.setVisibility(View.GONE);
        }
        holder.titleView.setSelected(relationList.get(position).isSelect());
        // A title tap sends the bind-time position to onSelect. Nothing happens until
        // setClickListener has been called.
        holder.titleView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        if (productClickListener != null) {
                            productClickListener.onSelect(position);
                        }
                    }
                });
        holder.questionMarkView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (productClickListener != null) {
                        // The list is read when the icon is tapped, so the URL comes from the
                        // current list at the position captured at bind time.
                        productClickListener.onSelectId(
                            relationList.get(position).getUrl());
                    }
                }
            });
    }

    public void setClickListener(SelectCallback productClickListener) {
        this.productClickListener = productClickListener;
    }

    public void setRelationList(List<ProductInfo.ResultBean.RelationListBean> relationList) {
        this.relationList = relationList;
        notifyDataSetChanged();
    }

    public class RelationViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ImageView questionMarkView;

        public RelationViewHolder(View item) {
            super(item);
            this.titleView = item.findViewById(R.id.open_course_tv);
            this.questionMarkView = item.findViewById(R.id.iv_question_mark);
        }
    }
}
