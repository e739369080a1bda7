/*
 * RecyclerView adapter for a courseware list. Each row shows a title with an optional year suffix,
 * a teacher line, a status area holding either plain text or a progress bar, a teacher image
 * loaded through GlideImageUtil, and lock and new badges. Data comes from setData, and clicks go
 * to the listener from setClickListener. createHolder stores the parent's context, which
 * bindHolder later uses for image loading. highlightFirst colors the first title and is the only
 * case that shows the progress bar.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CoursewareAdapter extends RecyclerView.Adapter {

    /**
     * Null until setData, and getItemCount reports 0 until then. setData does not notify the
     * RecyclerView, so callers must refresh it themselves.
     */
    private List<Cware> cwares;
    private Context context;
    private OnCoursewareClickListener listener;

    public interface OnCoursewareClickListener {
        void onCwareClick(Cware cware);
    }

    private boolean highlightFirst;

    public CoursewareAdapter(boolean highlightFirst) {
        this.highlightFirst = highlightFirst;
    }

    public CoursewareViewHolder createHolder(ViewGroup parent, int viewType) {
        // Captured here for GlideImageUtil in bindHolder; RecyclerView creates a holder before
        // binding it, so the context is set by then.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contentView = inflater.inflate(R.layout.coursecware_item, parent, false);
        return new CoursewareViewHolder(contentView);
    }

    public void bindHolder(CoursewareViewHolder viewHolder, int position) {

        final Cware cware = cwares.get(position);
        // A null entry skips every binding step, including the click listener.
        if (cware != null) {
            String courseName = cware.getMobileTitle();
            // 有年份时在名称后加年份标志
            if (!TextUtils.isEmpty(cware.getYearName()) && "1".equals(cware.getHomeShowYear())) {
                courseName = courseName + "[" + cware.getYearName() + "]";
            }
            viewHolder.titleText.setText(courseName);
            if (position == 0 && highlightFirst) {
                viewHolder.titleText.setTextColor(Color.parseColor("#f2b53f"));
            } else {
                viewHolder.titleText.setTextColor(Color.parseColor("#222222"));
            }

            // The literal string "null" is treated like a missing name and hides the teacher line.
            if (TextUtils.isEmpty(cware.getTeacherName()) || "null".equals(cware.getTeacherName())) {
                viewHolder.teacherText.setVisibility(View.GONE);
            } else {
                viewHolder.teacherText.setVisibility(View.VISIBLE);
                viewHolder.teacherText.setText("讲师：" + cware.getTeacherName());
            }

            //根据是否显示进度条显示进度条或者时间
            if (!cware.getMobileOpen().equals("1")
                    && StringUtil2.isNotEmpty(cware.getCourseOpenState())) {
                viewHolder.progressContainer.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.progressText.setText(cware.getCourseOpenState());
            } else {
                double progress = 0.0;
                try {
                    // US symbols force a '.' decimal separator, so parseDouble accepts the result
                    // in any device locale; a value of 50 formats as "50.00" and parses back to
                    // 50.0. If parsing fails, progress stays 0.0, which later hides the bar.
                    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    progress = Double.parseDouble(df.format(cware.getProgress()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // With highlightFirst and progress 50.0, the bar is set to 50 and the text to
                // "学完50.0%". With progress 0, or without highlightFirst, only specialFlag 4 keeps
                // the area, showing the open-state text.
                if (highlightFirst && progress > 0) {
                    viewHolder.progressContainer.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setProgress((int) progress);
                    viewHolder.progressText.setText("学完" + progress + "%");
                } else {
                    if (cware.getSpecialFlag() == 4) {//如果有label显示标签
                        viewHolder.progressContainer.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.progressText.setText(cware.getCourseOpenState());
                    } else {
                        viewHolder.progressContainer.setVisibility(View.GONE);
                    }
                }
            }

            // 处理教师照片
            GlideImageUtil.displayUrlStretched(context, viewHolder.teacherImage,
                    cware.getCwareImg(),
                    R.drawable.p_mrt_bg2_2);//显示教师照片

            // Order matters: setNewBadge runs last and hides the lock image for a new course,
            // overriding what updateOpenState set.
            viewHolder.updateOpenState(cware.getMobileOpen().equals("1"));
            viewHolder.setNewBadge(cware.getOpenTime());
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    if (listener != null) {
                        listener.onCwareClick(cware);
                    }
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((CoursewareViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return cwares == null ? 0 : cwares.size();
    }


    public void setClickListener(OnCoursewareClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Cware> cwares) {
        this.cwares = cwares;
    }

    public class CoursewareViewHolder extends RecyclerView.ViewHolder {

        public TextView teacherText;
        public ProgressBar progressBar;
        public ImageView newImage;
        public ImageView openImage;
        public TextView progressText;
        public ImageView arrowImage;
        public TextView titleText;
        public ImageView teacherImage;
        public LinearLayout progressContainer;

        public CoursewareViewHolder(View itemView) {
            super(itemView);
            teacherText = (TextView) itemView.findViewById(R.id.teachername);
            titleText = (TextView) itemView.findViewById(R.id.course_listview_title);
            teacherImage = (ImageView) itemView.findViewById(R.id.teacher_img);
            openImage = (ImageView) itemView.findViewById(R.id.main_class_open);
            newImage = (ImageView) itemView.findViewById(R.id.main_class_new);
            arrowImage = (ImageView) itemView.findViewById(R.id.arrow);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress);
            progressContainer = (LinearLayout) itemView.findViewById(R.id.bar_container);
        }

        /**
         * The badge is hidden first and shown only when the open time parses and lies fewer than
         * 30 days back. Any exception, such as a parse failure, is logged and leaves the badge
         * hidden.
         */
        public void setNewBadge(String openTime) {
            try {
                newImage.setVisibility(View.GONE);
                if (StringUtil2.isNotEmpty(openTime)
                        && !openTime.equalsIgnoreCase("null")) {
                    Date comDate = DateUtil.parseDate(openTime);
                    Date currDate = new Date();
                    // 判断当前时间和30天之前的时间比较如果小于30天显示新课标签
                    long currDay = currDate.getTime() / 1000 / 3600 / 24;
                    long comDay = comDate.getTime() / 1000 / 3600 / 24;
                    boolean isNew = currDay - comDay < 30;
                    if (isNew) {
                        openImage.setVisibility(View.GONE);
                        arrowImage.setVisibility(View.VISIBLE);
                        teacherText.setTextColor(Color.BLACK);
                        newImage.setVisibility(View.VISIBLE);
                    } else {
                        newImage.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Logger.error("ChildViewHolder", e.toString());
            }
        }

        /**
         * Shows the lock image only for a course that is not open; the arrow is visible in both
         * cases.
         */
        public void updateOpenState(boolean isOpen) {
            if (isOpen) {
                openImage.setVisibility(View.GONE);
            } else {
                openImage.setVisibility(View.VISIBLE);
            }

            arrowImage.setVisibility(View.VISIBLE);
        }
    }

}
