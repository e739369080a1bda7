/*
 * Shows skill-type knowledge points as RecyclerView rows with a name, a RateView for mastery and a
 * RatingBar for the level. It uses the same row layout and view ids as BasicMaterialAdapter. The
 * list is set by the constructor; the class has no setter, so using a different list needs a new
 * adapter.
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


public class SkillAdapter extends RecyclerView.Adapter {
    private ArrayList<GraspAdvanceBean.SkillMaterListBean> items;

    public SkillAdapter(ArrayList<GraspAdvanceBean.SkillMaterListBean> items) {
        this.items = items;
    }

    public SkillMaterHolder createHolder(ViewGroup parent, int viewType) {
        // With a null root, the row layout's own layout_ attributes are dropped, so the layout
        // manager supplies default layout parameters.
        View inflate = View.inflate(parent.getContext(), R.layout.grasp_advance_fragment_item,
                                    null);
        return new SkillMaterHolder(inflate);
    }

    public void bindHolder(SkillMaterHolder holder, int position) {
        holder.nameText.setText(items.get(position).getPointName());
        if (!TextUtils.isEmpty(items.get(position).getMastery())) {
            // Only spaces are removed: " 60 " becomes 60f. Any other non-numeric mastery throws
            // NumberFormatException, while empty or null mastery shows 0.
            String mastery = items.get(position).getMastery().replaceAll(" ", "");
            float percent = Float.parseFloat(mastery);
            holder.rateView.setPercenter(percent);
        } else {
            holder.rateView.setPercenter(0);
        }

        // getPointLevel already gives a numeric value, so nothing is parsed or checked before
        // setRating.
        holder.ratingBar.setRating(items.get(position).getPointLevel());//星星等级
    }

    @Override public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SkillMaterHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class SkillMaterHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final RateView rateView;
        private final RatingBar ratingBar;

        public SkillMaterHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.pointname);
            rateView = (RateView) view.findViewById(R.id.rate);//外面圆环
            ratingBar = (RatingBar) view.findViewById(R.id.ratebar);//等级几颗星星
        }
    }
}
