/*
 * Shows course categories as a grid of icon-and-name cells, limits the row count by tabType, and
 * reports taps through OnCourseClickListener. createHolder stores the parent's Context, which
 * bindHolder later uses for image loading, so a holder must be created before any binding. On the
 * "tab_menu" tab with more than 10 courses, the tenth cell becomes a "更多" cell that passes a null
 * course to the listener. Each tap also goes to ViewClickTracker and, when a listener is set, to a
 * ZhuGeTracker event carrying the category name.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.home.entity.CourseEduBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;

import java.util.ArrayList;

public class CourseEduAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<CourseEduBean> courses;
    /**
     * Chooses the row limit in getItemCount and enables the "更多" cell only for "tab_menu"; a null
     * value makes the string switch in getItemCount throw NullPointerException.
     */
    public String tabType;
    private OnCourseClickListener clickListener;

    public CourseEduAdapter(String tabType) {
        this.tabType = tabType;
    }

    public void setOnCourseClickListener(OnCourseClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Kept by reference; the view is not notified here.
     */
    public void setCourses(ArrayList<CourseEduBean> courses) {
        this.courses = courses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CourseViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.webcast_gridview_item_layout, parent, false);
        return new CourseViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // "tab_menu" shows at most 10 rows, "tab_all" shows every row, and any other tab also
        // shows at most 10 rows once courses is set.
        switch (tabType) {
            case "tab_menu":
                // With 15 courses this returns 10; with 7 courses it returns 7.
                return courses != null ? (courses.size() > 10 ? 10 : courses.size()) : 0;
            case "tab_all":
                return courses != null ? courses.size() : 0;
            default:
                return courses == null ? 0 : Math.min(courses.size(), 10);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CourseViewHolder) holder, position);
    }

    public void bindHolder(CourseViewHolder holder, int position) {
        CourseEduBean courseEdu = courses.get(position);
        holder.nameView.setText(courseEdu.getCourseEduName());
        // With 15 courses, position 9 shows the more icon and text, overwriting the name set
        // above. With exactly 10 courses, position 9 stays a normal course because the size check
        // fails.
        if (position == getItemCount()-1&&tabType.equals("tab_menu")&&courses.size()>10) {
            // 更多的界面
                holder.icon.setImageResource(R.drawable.sy_btn_gd);
            holder.nameView.setText("更多");
        } else {
            String url = courseEdu.getCourseEduImg();
            // With an empty URL the icon is left untouched, so a recycled cell keeps the image it
            // showed before.
            if (!TextUtils.isEmpty(url)) {
                // Load errors are only printed, so one bad URL does not stop the row from binding.
                try {
                    GlideImageUtil.displayUrl(context, holder.icon, url, R.drawable.p_mrt_bg2_1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (clickListener != null) {
                    String categoryString = "";
                    // Repeats the bindHolder test at click time with the captured position; for
                    // the "更多" cell the listener gets the whole list and a null course.
                    if (position == getItemCount()-1&&tabType.equals("tab_menu")&&courses.size()>10) {
                        clickListener.onCourseClick(courses, null);
                        categoryString = "更多";
                    } else {
                        clickListener.onCourseClick(courses, courseEdu);
                        categoryString = courseEdu.getCourseEduName();
                    }
                    // Sent only when a listener is set, with either "更多" or the course name as the
                    // category value.
                    ZhuGeTracker.trackEventPair("点击-直播-分类", "分类名称", categoryString);
                }
            }
        });
    }

    /**
     * Looks up the image and name views once per holder, so binding only sets their content.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView icon;

        public CourseViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.itemImage);
            nameView = itemView.findViewById(R.id.itemName);
        }
    }

    /**
     * Receives the full course list, not just the visible part, plus the tapped course, or null
     * for the "更多" cell.
     */
    public interface OnCourseClickListener {
        void onCourseClick(ArrayList<CourseEduBean> courses, CourseEduBean courseEdu);
    }
}
