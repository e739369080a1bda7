/*
 * Shows knowledge points as RecyclerView rows: each row has the point's name, a RateView fed from
 * its mastery text and a RatingBar fed from its level. onCreateViewHolder and onBindViewHolder
 * pass straight to createHolder and bindHolder. The list comes from the constructor or from
 * setItems, and setItems redraws every row.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.GraspAdvanceBean;
import com.obdera.accmobile.newexam.widget.RateView;

import java.util.ArrayList;
import java.util.List;


public class BasicMaterialAdapter extends RecyclerView.Adapter {
    /**
     * Stays null until a list is supplied; getItemCount reports 0 rows while it is null.
     */
    private List<GraspAdvanceBean.BasicMaterListBean> items;

    public BasicMaterialAdapter() {
    }

    public BasicMaterialAdapter(ArrayList<GraspAdvanceBean.BasicMaterListBean> items) {
        this.items = items;
    }
    public BasicMaterHolder createHolder(ViewGroup parent, int viewType) {
        // With a null root, the item layout's own layout_ attributes are not applied, so
        // RecyclerView's layout manager supplies default layout parameters.
        View inflate = View.inflate(parent.getContext(), R.layout.grasp_advance_fragment_item, null);
        return new BasicMaterHolder(inflate);
    }

    public void bindHolder(BasicMaterHolder holder, int position) {
        holder.nameText.setText(items.get(position).getPointName());
        if (!TextUtils.isEmpty(items.get(position).getMastery())) {
            // Only spaces are removed, so " 72.5 " becomes "72.5" and then 72.5f. Any other
            // non-numeric text makes parseFloat throw NumberFormatException out of this method;
            // null or empty text shows 0.
            final String mastery = items.get(position).getMastery().replaceAll(" ", "");
            final float percent = Float.parseFloat(mastery);
            holder.rateView.setPercenter(percent);
        } else {
            holder.rateView.setPercenter(0);
        }
        holder.ratingBar.setRating(items.get(position).getPointLevel());
    }

    public void setItems(List<GraspAdvanceBean.BasicMaterListBean> items) {
        // A null argument is ignored, and the current list and rows stay as they are.
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BasicMaterHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class BasicMaterHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final RateView rateView;
        private final RatingBar ratingBar;
        public BasicMaterHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.pointname);
            rateView = (RateView) view.findViewById(R.id.rate);
            ratingBar = (RatingBar) view.findViewById(R.id.ratebar);
        }
    }
}
