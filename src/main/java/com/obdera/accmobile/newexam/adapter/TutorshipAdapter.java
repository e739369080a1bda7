/*
 * Lists courses by getCourseEduName in a RecyclerView and reports a tap on a title as a position
 * through OnTutorshipSelectListener. setCourses replaces the list and refreshes, ignoring null;
 * until a list arrives there are no items.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newexam.entity.QbCourseClassBean;

import java.util.List;

public class TutorshipAdapter extends RecyclerView.Adapter {
    private List<QbCourseClassBean.CoursesMsgBean> courses;

    @Override


    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TutorshipViewHolder) holder, position);
    }

    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    public TutorshipViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // A null root drops the item layout's own root layout parameters, and the layout manager's
        // defaults apply instead.
        View view = View.inflate(parent.getContext(), R.layout.qbank_select_tutorship_recycler_adapter_item, null);
        return new TutorshipViewHolder(view);
    }

    public class TutorshipViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        public TutorshipViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.qbank_select_tutorship_recyclerView_title);
        }
    }

    /**
     * 点击事件接口
     */
    public interface OnTutorshipSelectListener {
        /**
         * Gets only the position; the caller maps it back into its own course list.
         */
        void onSelect(int position);
    }

    private OnTutorshipSelectListener itemClickListener;

    public void setSelectListener(OnTutorshipSelectListener selectListener) {
        this.itemClickListener = selectListener;
    }

    public void bindViewHolder(TutorshipViewHolder holder, final int position) {
        holder.titleView.setText(courses.get(position).getCourseEduName());
        // Only the title view is clickable, so taps elsewhere in the row do not select.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The listener must be set before clicks, and it gets the position captured at
                // bind time.
                itemClickListener.onSelect(position);
            }
        });
    }

    public void setCourses(List<QbCourseClassBean.CoursesMsgBean> courses) {
        // A null list is ignored and the current list stays.
        if (courses == null) {
            return;
        }
        this.courses = courses;
        notifyDataSetChanged();
    }
}
