/*
 * Binds a flat list of Cware paper items into RecyclerView rows with a title, a teacher line, an
 * open-state text and an arrow, but no progress bar. onCreateViewHolder inflates each row into a
 * PaperViewHolder, and onBindViewHolder fills it from the item at that position. A row click goes
 * to the PaperClickListener if one is set. The list and the listener come from setCwares and
 * setClickListener and are read on every bind.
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
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.List;

public class CoursePaperAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Cware> cwares;
    private PaperClickListener clickListener;

    public interface PaperClickListener {
        void onPaperClick(Cware cware);
    }

    public PaperViewHolder createHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Every row uses one layout; viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_cwarepaper_item, parent, false);
        return new PaperViewHolder(view);
    }

    public void bindHolder(PaperViewHolder holder, int position) {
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
            // The literal text "null" counts as a missing name.
            if (!TextUtils.isEmpty(cware.getTeacherName()) && !"null".equals(cware.getTeacherName())) {
                holder.teacherNameView.setVisibility(View.VISIBLE);
                holder.teacherNameView.setText("讲师：" + cware.getTeacherName());
            } else {
                holder.teacherNameView.setVisibility(View.GONE);
            }
            //未开课且有开课状态，或特殊标识为4时，显示开课状态
            if ((!cware.getMobileOpen().equals("1") && StringUtil2.isNotEmpty(cware.getCourseOpenState())) || cware.getSpecialFlag() == 4) {
                holder.progressText.setText(cware.getCourseOpenState());
            } else {
                holder.progressText.setText("");
            }
            // The arrow ends up visible on every bound row.
            holder.showArrow(cware.getMobileOpen().equals("1"));
            holder.updateNewTag(cware.getOpenTime());
            // Each bind captures this item in a new listener; the click tracker is told of the
            // click even when no listener is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    if (clickListener != null) {
                        clickListener.onPaperClick(cware);
                    }
                }
            });
        }
    }

    public class PaperViewHolder extends RecyclerView.ViewHolder {

        public TextView teacherNameView, titleView, progressText;
        public ImageView arrowView;

        public PaperViewHolder(View itemView) {
            super(itemView);
            teacherNameView = (TextView) itemView.findViewById(R.id.teachername);
            titleView = (TextView) itemView.findViewById(R.id.course_listview_title);
            arrowView = (ImageView) itemView.findViewById(R.id.arrow);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress);
        }

        /**
         * 更新课程状态
         */
        public void updateNewTag(String openTime) {
            // 开课30天内的课程
            try {
                if (StringUtil2.isNotEmpty(openTime) && !openTime.equalsIgnoreCase("null")) {
                    Date stringToDate = DateUtil.parseDate(openTime);
                    // Whole days since the epoch are subtracted, so a course opened 29 days ago
                    // counts as recent and one opened 30 days ago does not; a future date counts
                    // as recent. Parse errors are caught and logged.
                    long mChallengeSpaceDay = (new Date().getTime() / 1000 / 3600 / 24)
                            - (stringToDate.getTime() / 1000 / 3600 / 24);
                    boolean mNew = mChallengeSpaceDay < 30;
                    if (mNew) {
                        arrowView.setVisibility(View.VISIBLE);
                        teacherNameView.setTextColor(Color.BLACK);
                    }
                }
            } catch (Exception e) {
                Logger.error("ChildViewHolder", e.toString());
            }
        }

        /**
         * 显示箭头
         */
        public void showArrow(boolean isOpen) {
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    public void setClickListener(PaperClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCwares(List<Cware> cwares) {
        this.cwares = cwares;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return cwares == null ? 0 : cwares.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because only PaperViewHolder instances are created.
        bindHolder((PaperViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
