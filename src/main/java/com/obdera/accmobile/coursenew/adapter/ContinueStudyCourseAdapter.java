/*
 * Shows one tappable row per course result. It reuses the row layout of the type-picking list but
 * hides the type text, so only the course name remains. A tap reports the bound position to the
 * OnCourseClickListener when one is set, and the adapter keeps no selection state of its own.
 */
package com.obdera.accmobile.coursenew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.coursenew.entity.ContinueStudyBean;

import java.util.List;

public class ContinueStudyCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ContinueStudyBean.ResultBean> courses;
    private Context context;

    private OnCourseClickListener listener;

    public ContinueStudyCourseAdapter(List<ContinueStudyBean.ResultBean> courses) {
        this.courses = courses;
    }

    public interface OnCourseClickListener {
        void onCourseClick(int position);
    }

    public void setOnCourseClickListener(OnCourseClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list reference and redraws all rows.
     */
    public void setCourses(List<ContinueStudyBean.ResultBean> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return courses != null ? courses.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CourseViewHolder viewHolder = (CourseViewHolder) holder;

        ContinueStudyBean.ResultBean course = courses.get(position);
        // The type column is hidden on every bind because this list offers no type choice.
        viewHolder.typeText.setVisibility(View.GONE);
        viewHolder.courseNameText.setText(course.getCourseEduName());
        // The listener receives the position captured at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    listener.onCourseClick(position);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_continue_study, parent, false);
        return new CourseViewHolder(view);
    }


    public static class CourseViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
        TextView courseNameText;
        TextView typeText;

        CourseViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.root);
            courseNameText = view.findViewById(R.id.course_name);
            typeText = view.findViewById(R.id.type);
        }
    }


}
