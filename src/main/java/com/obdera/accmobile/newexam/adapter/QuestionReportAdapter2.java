/*
 * Shows a report for each knowledge point: each row has the point's name, its star level, and two
 * LoadingCircleViews for mastery before and after. Every numeric field arrives as text and is
 * parsed in bindHolder. The list is set by the constructor.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.QustionReportBean;
import com.obdera.accmobile.newexam.widget.LoadingCircleView;

import java.util.List;


public class QuestionReportAdapter2 extends RecyclerView.Adapter {
    private Context context;
    /**
     * Package-private and held by reference; changes to this list show only after the adapter is
     * notified.
     */
    List<QustionReportBean.ReportDataBean.PointsReportBean> items;

    public QuestionReportAdapter2(List<QustionReportBean.ReportDataBean.PointsReportBean> items) {
        this.items = items;
    }

    public ReportHolder createHolder(ViewGroup parent, int viewType) {
        // Stored, but used only here to get an inflater.
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.newexam_answer_result_graspchang_item,
                                                            parent, false);
        return new ReportHolder(inflate);
    }

    public void bindHolder(ReportHolder holder, int position) {
        holder.nameText.setText(items.get(position).getPointName());
        // pointLevel, beforeMastery and newMastery must each be numeric text. "2" gives a rating
        // of 2.0, while null throws NullPointerException and text such as "" or "null" throws
        // NumberFormatException, which stops this bind.
        holder.ratingBar.setRating(Float.parseFloat(items.get(position).getPointLevel()));
        // Both circles get the parsed value unchanged: "0.45" gives 0.45f and "45" gives 45f, with
        // no scaling here.
        holder.oldLevelView.setProgress(Float.parseFloat(items.get(position).getBeforeMastery()));
        holder.newLevelView.setProgress(Float.parseFloat(items.get(position).getNewMastery()));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ReportHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class ReportHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private RatingBar ratingBar;
        private LoadingCircleView oldLevelView;
        private LoadingCircleView newLevelView;

        public ReportHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.grasp_point_name);
            ratingBar = (RatingBar) view.findViewById(R.id.grasp_point_star);
            oldLevelView = (LoadingCircleView) view.findViewById(R.id.grasp_point_old_level);
            newLevelView = (LoadingCircleView) view.findViewById(R.id.grasp_point_new_level);
        }
    }

}
