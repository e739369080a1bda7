/*
 * Binds a flat list of Cware audio items into RecyclerView rows. onCreateViewHolder inflates a row
 * and wraps it in an AudioViewHolder. onBindViewHolder fills the title, teacher line and progress
 * area from the item at that position, then sends a row click to the AudioClickListener. The list
 * and the listener come from setCwares and setClickListener and are read on every bind; the list
 * is held by reference, so later changes the caller makes to it show up on the next bind.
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
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CourseAudioAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Cware> cwares;
    /**
     * May stay null; a click is then only reported to the click tracker.
     */
    private AudioClickListener clickListener;

    public interface AudioClickListener {
        void onAudioClick(Cware cware);
    }

    /**
     * Reached through onCreateViewHolder; every row uses the same layout, so viewType is not
     * consulted.
     */
    public AudioViewHolder createHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_cwareaudio_item, parent, false);
        return new AudioViewHolder(view);
    }

    public void bindHolder(AudioViewHolder holder, int position) {
        // A null entry is skipped and the row's views are left untouched.
        final Cware cware = cwares.get(position);
        if (cware != null) {
            String showTitle = cware.getMobileTitle();
            //如果课程有年份的标识，则进行拼接
            if (!TextUtils.isEmpty(cware.getYearName()) && "1".equals(cware.getHomeShowYear())) {
                // For example, title "Intro" with yearName "A" shows as "Intro[A]". The year is
                // added only when homeShowYear is exactly "1".
                showTitle = showTitle + "[" + cware.getYearName() + "]";
            }
            holder.titleView.setText(showTitle);
            // The first row is highlighted for a logged-in user. The else branch resets the color
            // because rows are recycled and may still carry the highlight from position 0.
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
                    // Rounds to two decimals with US symbols so the separator is always a dot and
                    // parseDouble accepts it in any device locale. For example, 45.678 becomes
                    // 45.68, the bar gets 45 after the int cast and the text reads 学完45.68%. If
                    // parsing fails, progress stays 0.
                    progress = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(cware.getProgress()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Guests and items with zero progress fall through. An item with special flag 4
                // shows its open-state text without a bar; any other item hides the whole progress
                // area.
                if (UserSession.isLogin() && progress > 0) {
                    holder.progressContainer.setVisibility(View.VISIBLE);
                    // The bar is shown again here because another branch may have hidden it on
                    // this recycled row.
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress((int) progress);
                    holder.progressText.setText("学完" + progress + "%");
                } else {
                    if (cware.getSpecialFlag() != 4) {
                        holder.progressContainer.setVisibility(View.GONE);
                    } else {
                        holder.progressContainer.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.progressText.setText(cware.getCourseOpenState());
                    }
                }
            } else {
                holder.progressContainer.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setText(cware.getCourseOpenState());
            }
            // The arrow ends up visible on every bound row.
            holder.showArrow(cware.getMobileOpen().equals("1"));
            holder.updateNewTag(cware.getOpenTime());
            // A fresh listener on each bind captures this item, so a recycled row reports the item
            // it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    if (clickListener != null) {
                        clickListener.onAudioClick(cware);
                    }
                }
            });
        }
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public TextView teacherNameView, titleView, progressText;
        public ImageView arrowView;
        public ProgressBar progressBar;
        public LinearLayout progressContainer;

        public AudioViewHolder(View itemView) {
            super(itemView);
            teacherNameView = (TextView) itemView.findViewById(R.id.teachername);
            titleView = (TextView) itemView.findViewById(R.id.course_listview_title);
            arrowView = (ImageView) itemView.findViewById(R.id.arrow);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress);
            progressContainer = (LinearLayout) itemView.findViewById(R.id.bar_container);
        }

        /**
         * 更新课程状态
         */
        public void updateNewTag(String openTime) {
            // 开课30天内的课程
            try {
                // Both times are cut to whole days since the epoch before subtracting, so a course
                // opened late yesterday (UTC) counts as 1 day old. A future open time gives a
                // negative count and also counts as recent. A parse error or a null date is caught
                // and only logged.
                if (StringUtil2.isNotEmpty(openTime) && !openTime.equalsIgnoreCase("null")) {
                    Date stringToDate = DateUtil.parseDate(openTime);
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

    public void setClickListener(AudioClickListener clickListener) {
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
        // The cast holds because onCreateViewHolder only ever creates AudioViewHolder instances.
        bindHolder((AudioViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
