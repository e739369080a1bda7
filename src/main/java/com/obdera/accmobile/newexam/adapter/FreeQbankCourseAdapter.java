/*
 * Lists the courses in a selection popup and marks the one whose ID matches the current tutorship
 * selection with a check icon and blue text. A tap does not change the selection here. It only
 * passes the row position to the shared TutorshipAdapter listener, and the caller is expected to
 * call setData again with the updated tutorship so the marks are redrawn.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newexam.entity.FreeQbankSelectTutorshipBean;
import com.obdera.accmobile.newexam.entity.QbCourseClassBean;

import java.util.List;

public class FreeQbankCourseAdapter extends RecyclerView.Adapter<FreeQbankCourseAdapter.CourseViewHolder> {
    private List<QbCourseClassBean.CoursesMsgBean> courses;

    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    private TutorshipAdapter.OnTutorshipSelectListener listener;

    private FreeQbankSelectTutorshipBean tutorship;

    public void setOnItemClickListener(TutorshipAdapter.OnTutorshipSelectListener listener) {
        this.listener = listener;
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {
        private final TextView contentText;
        private final ImageView checkIcon;

        public CourseViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.qbank_free_popwindow_recycler_content);
            checkIcon = itemView.findViewById(R.id.qbank_free_popwindow_recycler_iv);
        }
    }

    @NonNull
    @Override
    public FreeQbankCourseAdapter.CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Captured in createHolder and used only to resolve the text colors in bindItem.
     */
    private Context context;

    @NonNull
    public CourseViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflated without a parent, unlike the other adapters, so layout parameters on the item's
        // root element are not applied.
        View inflate = View.inflate(parent.getContext(), R.layout.qbank_free_popwindow_recycler_item, null);
        return new CourseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull FreeQbankCourseAdapter.CourseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(@NonNull final FreeQbankCourseAdapter.CourseViewHolder holder, final int position) {
        holder.contentText.setText(courses.get(position).getCourseEduName());
        // The course ID is turned into a string before comparing, so a tutorship ID "12" matches a
        // course ID of 12. tutorship must have been given to setData, or this line fails.
        if (TextUtils.equals(tutorship.getCourseEduID(), String.valueOf(courses.get(position).getCourseEduID()))) {//判断是否选中专业
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.contentText.setTextColor(context.getResources().getColor(R.color.newexam_color_blue));
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.contentText.setTextColor(context.getResources().getColor(R.color.text_black2_color));
        }
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Only the position is reported. The adapter keeps no selection of its own, and
                // the check mark moves only after setData is called with the new tutorship.
                listener.onSelect(position);
            }
        });
    }


    /**
     * A null course list keeps the previous list and skips the refresh, but the tutorship is
     * always replaced. With a null list, a new selection is shown only after some later rebind.
     */
    public void setData(List<QbCourseClassBean.CoursesMsgBean> courses, FreeQbankSelectTutorshipBean tutorship) {
        if (courses != null) {
            this.courses = courses;
            notifyDataSetChanged();
        }
        this.tutorship = tutorship;
    }


    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }
}
