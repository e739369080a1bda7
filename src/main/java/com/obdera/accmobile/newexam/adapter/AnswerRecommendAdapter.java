/*
 * Shows a list of recommended videos: each row shows the video name, year, teacher text, source, a
 * length in minutes and a cover image, and a tap opens a video screen through an implicit intent.
 * onCreateViewHolder and onBindViewHolder only forward to the public inflateHolder and bindHolder.
 * inflateHolder stores the parent's context in a field, and bindHolder later uses that field for
 * image loading and for the tap, so a holder must be created before any row is bound.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newexam.entity.QustionReportBean;
import com.obdera.baseui.widget.CircleImageView;

import java.util.List;

public class AnswerRecommendAdapter extends RecyclerView.Adapter {
    /**
     * Set from the parent in inflateHolder; it stays null until the first holder is created.
     */
    private Context context;
    private List<QustionReportBean.ReportDataBean.RecommendReportBean> recommendList;

    public AnswerRecommendAdapter(List<QustionReportBean.ReportDataBean.RecommendReportBean> recommendList) {
        this.recommendList = recommendList;
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView teacherIcon;
        private TextView yearText, contentText, teacherText, sourceText, durationText;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            teacherIcon = (CircleImageView) itemView.findViewById(R.id.course_teacher_icon);
            yearText = (TextView) itemView.findViewById(R.id.course_year);
            contentText = (TextView) itemView.findViewById(R.id.course_content);
            teacherText = (TextView) itemView.findViewById(R.id.teacher_name);
            sourceText = (TextView) itemView.findViewById(R.id.course_source);
            durationText = (TextView) itemView.findViewById(R.id.course_duration);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((RecommendViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so bindHolder is never reached with a null list.
        return recommendList == null ? 0 : recommendList.size();
    }

    /**
     * 视频跳转页
     */
    private void jumpToVideo(Context context, String cwId, String videoId, String pointId) {
        // Starts whatever activity answers this custom action, with the three ids carried as one
        // string array in the order cwId, videoId, pointId.
        Intent intent1 = new Intent("android.intent.action.new.chinaacc.ebook.phone");
        intent1.putExtra("extra_string_array", new String[]{cwId, videoId, pointId});
        context.startActivity(intent1);
    }

    public RecommendViewHolder inflateHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.newexam_answer_result_recommend_item, parent, false);
        return new RecommendViewHolder(view);
    }

    public void bindHolder(RecommendViewHolder holder, int position) {
        holder.contentText.setText(recommendList.get(position).getVideoName());
        holder.yearText.setText(recommendList.get(position).getCYearName());
        holder.teacherText.setText(recommendList.get(position).getTeacherList());
        holder.sourceText.setText(recommendList.get(position).getCwareHomeName());
        // Shown when the length cannot be converted; the finally block writes whichever value is
        // current at that point.
        String duration = "1";
        try {
            // Divides the length by 60 and keeps one decimal, e.g. 330 gives "5.5′"; a value that
            // Double.valueOf rejects throws here and leaves "1" in place.
            duration = String.format("%.1f", (Double.valueOf(recommendList.get(position).getVideoLen()) / 60.00)) + "′";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            holder.durationText.setText(duration);
        }
        Glide.with(context).load(recommendList.get(position).getCwareImg()).into(holder.teacherIcon);
        // The position is stored on the row, and the click handler reads this tag instead of a
        // captured copy; it is rewritten on every bind, so a recycled row points at its new item.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                int index = (int) view.getTag();
                QustionReportBean.ReportDataBean.RecommendReportBean itemBean = recommendList.get(index);
                jumpToVideo(context, itemBean.getCwID(), itemBean.getVideoID(), itemBean.getPointID());
            }
        });
    }
}
