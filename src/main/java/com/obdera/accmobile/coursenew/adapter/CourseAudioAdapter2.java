/*
 * Feeds an expandable RecyclerView that shows audio courseware grouped by year: each CwareYearList
 * in years becomes a group row, and each Cware in its list becomes a child row. setYears supplies
 * the data, and the library reads counts and ids before it creates and binds holders through the
 * public create/bind methods. A group row shows the year label and an icon picked from the
 * holder's expand-state flags. A child row shows the title, the teacher, and either a
 * learning-progress bar or open-state text, plus an arrow and a recency treatment. A tap on a
 * child row passes its Cware to listener when one is set.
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
import com.obdera.accmobile.coursenew.callback.CwareCallback;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.entity.CwareYearList;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil2;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CourseAudioAdapter2 extends AbstractExpandableItemAdapter {

    /**
     * Backing data: a null list gives zero groups. Each entry must be non-null wherever a count or
     * bind reads it, because entries are dereferenced without a check.
     */
    private List<CwareYearList> years;
    private CwareCallback listener;
    /**
     * Replaced with the parent's context each time a group holder is created.
     */
    private Context context;


    /**
     * Stable ids are enabled, and the ids are plain positions: group 3 has id 3, and the second
     * child of any group has id 1.
     */
    public CourseAudioAdapter2() {
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return years == null ? 0 : years.size();
    }

    @Override
    public int getChildCount(int i) {
        // A null cware list in a group counts as zero children, so that group expands to nothing.
        return years == null || years.get(i).getCwares() == null ? 0 : years.get(i).getCwares().size();
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.major_group_item, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    public AudioChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_cwareaudio_item, parent, false);
        return new AudioChildViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
                 // The cast holds because every group holder is built by createGroupViewHolder; a
                 // subclass overriding that method must still return a GroupViewHolder.
                 bindGroup((GroupViewHolder) holder,groupPosition,viewType);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChild((AudioChildViewHolder) holder, groupPosition, childPosition, viewType);
    }

    /**
     * Rows are recycled, so a view state set in one branch is not always reset by another;
     * teacherView visibility, however, is set on every bind.
     */
    public void bindChild(AudioChildViewHolder holder, final int groupPosition, int childPosition, int viewType) {
        // A null child entry is skipped completely, so the recycled row keeps whatever the
        // previous bind left on it.
        final Cware cware = years.get(groupPosition).getCwares().get(childPosition);
        if (cware != null) {
            String title = cware.getMobileTitle();
            // The year is appended only when homeShowYear is exactly "1": title "Unit 1" with
            // yearName "A" becomes "Unit 1[A]".
            if (!TextUtils.isEmpty(cware.getYearName()) && "1".equals(cware.getHomeShowYear())) {
                title += "[" + cware.getYearName() + "]";
            }
            holder.titleView.setText(title);
            // The literal string "null" is treated the same as a missing teacher name.
            if (TextUtils.isEmpty(cware.getTeacherName()) || "null".equals(cware.getTeacherName())) {
                holder.teacherView.setVisibility(View.GONE);
            } else {
                holder.teacherView.setVisibility(View.VISIBLE);
                holder.teacherView.setText("讲师：" + cware.getTeacherName());
            }
            // getMobileOpen() must be non-null. Open courses, and any course without open-state
            // text, go through the progress logic; a closed course with state text goes to the
            // else branch.
            if (cware.getMobileOpen().equals("1") || !StringUtil2.isNotEmpty(cware.getCourseOpenState())) {
                double progress = 0;
                // Rounds progress to two decimals: 33.456 formats as "33.46" and parses back to
                // 33.46.
                DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                try {
                    // The format always uses a dot decimal separator, so parseDouble accepts it
                    // regardless of the device locale.
                    progress = Double.parseDouble(df.format(cware.getProgress()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The bar appears only for a logged-in user with progress above zero. Its int cast
                // truncates, so 33.46 fills 33, while the text reads "学完33.46%" and 50 reads
                // "学完50.0%".
                if (UserSession.isLoggedIn() && progress > 0) {
                    holder.progressContainer.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress((int) progress);
                    holder.progressText.setText("学完" + progress + "%");
                } else if (cware.getSpecialFlag() != 4) {
                    holder.progressContainer.setVisibility(View.GONE);
                } else {
                    // specialFlag 4 shows the open-state text instead of a bar, even for an open
                    // course.
                    holder.progressContainer.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressText.setText(cware.getCourseOpenState());
                }
            } else {
                // Closed course with state text: the text is shown and the bar hidden, whatever
                // the progress is.
                holder.progressContainer.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setText(cware.getCourseOpenState());
            }

            holder.setArrowVisible(cware.getMobileOpen().equals("1"));
            holder.showNewBadge(cware.getOpenTime());

            // A new listener is set on every bind so that it captures the Cware now in this
            // recycled row rather than an earlier one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    if (listener != null) {
                        listener.accept(cware);
                    }
                }
            });
        }
    }

    public void bindGroup(GroupViewHolder holder, int groupPosition, int viewType) {
        CwareYearList major = years.get(groupPosition);
        if (major != null) {
            // Header text is the year followed by "课程", so year "A" shows "A课程".
            holder.majorNameView.setText(major.getYear() + "课程");
            holder.groupIconView.setVisibility(View.VISIBLE);
            // Any exception while reading the flags is printed, and the icon keeps its previous
            // image.
            try {
                // 4 is the "expanded" state flag
                if ((holder.getExpandStateFlags() & 4) != 0) {
                    holder.groupIconView.setImageResource(R.drawable.list_shouqi_n);
                } else {
                    holder.groupIconView.setImageResource(R.drawable.list_zhankai_n);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Only the reference is stored and no change notification is sent, so the caller must refresh
     * the adapter after changing the data.
     */
    public void setYears(List<CwareYearList> years) {
               this.years=years;
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType, boolean isClicked) {
        return canExpandChild((GroupViewHolder)holder,groupPosition,childPosition,viewType,isClicked);
    }

    /**
     * Returns true for every group and every tap; overriding it is the hook for blocking expand or
     * collapse.
     */
    public boolean canExpandChild(GroupViewHolder holder, int groupPosition, int childPosition, int viewType, boolean isClicked) {
        return true;
    }

    public class GroupViewHolder extends AbstractExpandableItemViewHolder {

        public TextView majorNameView;
        public ImageView groupIconView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            majorNameView = (TextView) itemView.findViewById(R.id.major_name);
            groupIconView = (ImageView) itemView.findViewById(R.id.group_icon);
        }
    }

    /**
     * Caches the child row's views once, so that binds do not search the view tree again.
     */
    public class AudioChildViewHolder extends AbstractExpandableItemViewHolder {

        public TextView titleView;
        public TextView teacherView;
        public ImageView arrowView;
        public ProgressBar progressBar;
        public TextView progressText;
        public LinearLayout progressContainer;

        public AudioChildViewHolder(View itemView) {
            super(itemView);
            teacherView = (TextView) itemView.findViewById(R.id.teachername);
            titleView = (TextView) itemView.findViewById(R.id.course_listview_title);
            arrowView = (ImageView) itemView.findViewById(R.id.arrow);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress);
            progressContainer = (LinearLayout) itemView.findViewById(R.id.bar_container);
        }


        /**
         * Marks a recently opened course by showing the arrow and turning the teacher text black.
         * It never resets either, so a reused row keeps those changes.
         */
        public void showNewBadge(String dateStr) {
            try {
                if (StringUtil2.isNotEmpty(dateStr) && !dateStr.equalsIgnoreCase("null")) {
                    Date openTime = DateUtil.parseDate(dateStr);
                    Date currentDate = new Date();
                    // Integer division turns epoch milliseconds into whole UTC day numbers, so the
                    // difference counts calendar days in UTC.
                    long nowDays = currentDate.getTime() / 1000 / 3600 / 24;
                    long openDays = openTime.getTime() / 1000 / 3600 / 24;
                    // opened within the last 30 days
                    boolean isNew = nowDays - openDays < 30;
                    if (isNew) {
                        arrowView.setVisibility(View.VISIBLE);
                        teacherView.setTextColor(Color.BLACK);
                    }
                }
            } catch (Exception e) {
                Logger.error("ChildViewHolder", e.toString());
            }
        }

        /**
         * Makes the arrow visible on every call.
         */
        public void setArrowVisible(boolean isOpenTrue) {
            arrowView.setVisibility(View.VISIBLE);
        }
    }


}
