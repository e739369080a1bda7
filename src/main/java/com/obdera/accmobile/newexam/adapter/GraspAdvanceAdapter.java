/*
 * Lists knowledge points in a RecyclerView. Each row shows the point's name, its mastery as a
 * value in a RateView and its level as the rating of a RatingBar. The list comes in through the
 * constructor, and a null list gives zero rows.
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

public class GraspAdvanceAdapter extends RecyclerView.Adapter {
    private ArrayList<GraspAdvanceBean.NotMaterListBean> points;

    public GraspAdvanceAdapter(  ArrayList<GraspAdvanceBean.NotMaterListBean> points){
        this.points=points;
    }

    public GraspViewHolder createHolder(ViewGroup parent, int position) {
        // Inflated with no parent, so the layout params on the root of the item layout are not
        // applied.
        View view=View.inflate(parent.getContext(), R.layout.grasp_advance_fragment_item,null);
        GraspViewHolder graspViewHolder=new GraspViewHolder(view);
        return graspViewHolder;
    }

    public void bindHolder(GraspViewHolder holder,int position) {
        holder.pointNameText.setText(points.get(position).getPointName());

        // Spaces are stripped before parsing, so " 62.5 " becomes 62.5. Null or empty mastery
        // shows 0, while any other text that is not a number makes parseFloat throw.
        if(!TextUtils.isEmpty(points.get(position).getMastery())){
            String mastery =points.get(position).getMastery().replaceAll(" ", "");
            holder.masteryView.setPercenter(Float.parseFloat(mastery));
        }else {
            holder.masteryView.setPercenter(0);
        }

        // The level is passed unchanged, so the RatingBar's own star count and step size decide
        // how it is drawn.
        holder.levelBar.setRating(points.get(position).getPointLevel());
    }


    @Override
    public int getItemCount() {
        return points == null ? 0:points.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GraspViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }


    public class GraspViewHolder extends RecyclerView.ViewHolder{
        private final TextView pointNameText;
        private final RateView masteryView;
        private final RatingBar levelBar;

        public GraspViewHolder(View itemView) {
            super(itemView);
            pointNameText= itemView.findViewById(R.id.pointname);
            masteryView=itemView.findViewById(R.id.rate);
            levelBar = itemView.findViewById(R.id.ratebar);
        }
    }
}
