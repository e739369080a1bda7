/*
 * Binds a flat list of Cware courseware items into RecyclerView rows with a title, teacher line,
 * course image, progress area, open and new badges, and an arrow. onCreateViewHolder inflates each
 * row into a CwareViewHolder and stores the parent's Context, which bindHolder then uses to load
 * the image. onBindViewHolder fills the row from the item at that position. Within a bind,
 * updateOpenBadge runs before updateNewTag so that a recent course's new badge replaces the
 * not-open badge. Clicks go to the CoursewareClickListener set through setClickListener.
 */
package com.obdera.accmobile.coursenew.adapter;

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
import com.obdera.accmobile.app.config.UserSession;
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
     * Set in createHolder and used by bindHolder to load the course image.
     */
    private Context context;
    private List<Cware> cwares;
    private CoursewareClickListener clickListener;

    public interface CoursewareClickListener {
        void onCwareClick(Cware cware);
    }


    public CwareViewHolder createHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Every row uses one layout; viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursecware_item, parent, false);
        return new CwareViewHolder(view);
    }

    public void bindHolder(CwareViewHolder holder, int position) {
        // A null entry is skipped and the row's views are left untouched.
        final Cware cware = cwares.get(position);
        if (cware != null) {
            String showTitle = cware.getMobileTitle();
            //如果课程有年份的标识，则进行拼接
            if (!TextUtils.isEmpty(cware.getYearName()) && "1".equals(cware.getHomeShowYear())) {
                // For example, title "Intro" with yearName "A" shows as "Intro[A]", but only when
                // homeShowYear is "1".
                showTitle = showTitle + "[" + cware.getYearName() + "]";
            }
            holder.titleView.setText(showTitle);
            // The first row is highlighted for a logged-in user; the else branch resets the color
            // because a recycled row may still carry it.
            if (position == 0 && UserSession.isLogin()) {
                holder.titleView.setTextColor(Color.parseColor("#f2b53f"));
            } else {
                holder.titleView.setTextColor(Color.parseColor("#222222"));
            }
            // The literal text "null" counts as a missing name and hides the teacher line.
            if (!TextUtils.isEmpty(cware.getTeacherName()) && !"null".equals(cware.getTeacherName())) {
                holder.teacherNameView.setVisibility(View.VISIBLE);
                holder.teacherNameView.setText("讲师：" + cware.getTeacherName());
            } else {
                holder.teacherNameView.setVisibility(View.GONE);
            }
            //设置进度条 依赖于课程是否开课
            if (cware.getMobileOpen().equals("1") || !StringUtil2.isNotEmpty(cware.getCourseOpenState())) {
                double progress = 0;
                try {
                    // US symbols keep the separator a dot for parseDouble in any locale. For
                    // example, 12.5 formats as "12.50" and parses to 12.5, the bar gets 12, and
                    // the text reads 学完12.5%. If parsing fails, progress stays 0.
                    progress = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(cware.getProgress()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                //特殊标识为4或7时只显示开课状态
                if (cware.getSpecialFlag() != 4 && cware.getSpecialFlag() != 7) {
                    if (UserSession.isLogin() && progress > 0) {
                        holder.progressContainer.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress((int) progress);
                        holder.progressText.setText("学完" + progress + "%");
                    } else {
                        // Guests and items with zero progress hide the whole progress area.
                        holder.progressContainer.setVisibility(View.GONE);
                    }
                } else {
                    holder.progressContainer.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressText.setText(cware.getCourseOpenState());
                }
            } else {
                // A course that is not open and has state text shows that text in place of the
                // bar.
                holder.progressContainer.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setText(cware.getCourseOpenState());
            }
            // Loads the course image into teacherImage, with a placeholder drawable.
            GlideImageUtil.displayUrlStretched(context, holder.teacherImage, cware.getCwareImg(), R.drawable.p_mrt_bg2_2);
            // Must run before updateNewTag, which may hide the open badge again.
            holder.updateOpenBadge(cware.getMobileOpen().equals("1"));
            holder.updateNewTag(cware.getOpenTime());
            // A fresh listener on each bind captures this item, so a recycled row reports the item
            // it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    if (clickListener != null) {
                        clickListener.onCwareClick(cware);
                    }
                }
            });
        }
    }

    public class CwareViewHolder extends RecyclerView.ViewHolder {
        public TextView teacherNameView, titleView, progressText;
        public ImageView teacherImage, openBadge, newBadge, arrowView;
        public ProgressBar progressBar;
        public LinearLayout progressContainer;

        public CwareViewHolder(View itemView) {
            super(itemView);
            teacherNameView = (TextView) itemView.findViewById(R.id.teachername);
            titleView = (TextView) itemView.findViewById(R.id.course_listview_title);
            teacherImage = (ImageView) itemView.findViewById(R.id.teacher_img);
            openBadge = (ImageView) itemView.findViewById(R.id.main_class_open);
            newBadge = (ImageView) itemView.findViewById(R.id.main_class_new);
            arrowView = (ImageView) itemView.findViewById(R.id.arrow);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress);
            progressContainer = (LinearLayout) itemView.findViewById(R.id.bar_container);
        }

        /**
         * 更新课程状态
         */
        public void updateNewTag(String openTime) {
            // 开课30天内显示new标签
            try {
                // The badge is hidden first, so a recycled row never keeps a new badge; a missing
                // or unparseable open time then leaves it hidden.
                newBadge.setVisibility(View.GONE);
                if (StringUtil2.isNotEmpty(openTime) && !openTime.equalsIgnoreCase("null")) {
                    Date stringToDate = DateUtil.parseDate(openTime);
                    // Whole days since the epoch are subtracted. A course opened 29 days ago gives
                    // 29 and shows the badge; 30 days gives 30 and does not. A future open time
                    // gives a negative count and counts as new.
                    long mChallengeSpaceDay = (new Date().getTime() / 1000 / 3600 / 24)
                            - (stringToDate.getTime() / 1000 / 3600 / 24);
                    boolean mNew = mChallengeSpaceDay < 30;
                    if (mNew) {
                        // This replaces the not-open badge that updateOpenBadge may have just
                        // shown.
                        openBadge.setVisibility(View.GONE);
                        arrowView.setVisibility(View.VISIBLE);
                        teacherNameView.setTextColor(Color.BLACK);
                        newBadge.setVisibility(View.VISIBLE);
                    } else {
                        newBadge.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Logger.error("ChildViewHolder", e.toString());
            }
        }

        /**
         * 根据课程是否开课显示标识
         */
        public void updateOpenBadge(boolean isOpen) {
            // isOpen is true when mobileOpen is "1"; the badge marks courses that are not open
            // yet.
            if (isOpen) {
                openBadge.setVisibility(View.GONE);
            } else {
                openBadge.setVisibility(View.VISIBLE);
            }
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    public void setClickListener(CoursewareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCwares(List<Cware> cwares) {
        this.cwares = cwares;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so no bind runs before setCwares.
        return cwares == null ? 0 : cwares.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CwareViewHolder instances.
        bindHolder((CwareViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
