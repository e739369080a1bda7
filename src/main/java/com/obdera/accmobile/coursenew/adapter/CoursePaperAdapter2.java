/*
 * Binds an expandable RecyclerView of paper courseware grouped by year: each CwareYearList in
 * years is a group, and each Cware in its list is a child. Callers set the data with setYears and
 * the tap handler with setListener. The library then queries counts and ids and routes holder
 * creation and binding through the public create/bind methods. Group rows show the year label and
 * an expand/collapse icon based on the holder's expand-state flags. Child rows show the title,
 * teacher, open-state text, arrow and recency marks, and a tap sends the row's Cware to the
 * listener.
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
import com.obdera.accmobile.coursenew.callback.CwareCallback;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.entity.CwareYearList;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil2;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import java.util.Date;
import java.util.List;

public class CoursePaperAdapter2 extends AbstractExpandableItemAdapter {

    /**
     * Backing data; null means zero groups. Entries themselves are dereferenced without a null
     * check in counts and binds.
     */
    private List<CwareYearList> years;
    private CwareCallback listener;
    /**
     * Overwritten with the parent's context whenever a group holder is created.
     */
    private Context context;


    public CoursePaperAdapter2() {
        // Ids equal positions (see getGroupId and getChildId), so an id is only unique within its
        // level.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return years == null ? 0 : years.size();
    }

    @Override
    public int getChildCount(int i) {
        // A group whose cware list is null reports zero children.
        return years == null || years.get(i).getCwares() == null ? 0 : years.get(i).getCwares().size();
    }

    @Override
    public long getChildId(int i, int i1) {
        // Child id is the index within its group, for example 0 for the first child of every
        // group.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.major_group_item, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    public PaperChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view itself.
        View direction = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_new_cwarepaper_item, parent, false);
        return new PaperChildViewHolder(direction);
    }


    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        bindGroup((GroupViewHolder) holder, groupPosition, viewType);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // The cast holds because every child holder comes from createChildViewHolder.
        bindChild((PaperChildViewHolder) holder, groupPosition, childPosition, viewType);
    }


    public void bindChild(PaperChildViewHolder holder, final int groupPosition, int childPosition, int viewType) {
        // Guards a null cware list; getChildCount already returns zero for that case, so this is
        // only a second check.
        if (years.get(groupPosition).getCwares() == null) {
            return;
        }
        final Cware cware = years.get(groupPosition).getCwares().get(childPosition);
        // A null child is skipped, and the recycled row keeps its old contents.
        if (cware != null) {

            String title = cware.getMobileTitle();
            // For example, title "Quiz" with yearName "B" and homeShowYear "1" becomes "Quiz[B]";
            // any other homeShowYear leaves the title unchanged.
            if (!TextUtils.isEmpty(cware.getYearName()) && "1".equals(cware.getHomeShowYear())) {
                title += "[" + cware.getYearName() + "]";
            }
            holder.titleView.setText(title);
            // Only the first child of each group, for a logged-in user, gets the highlight color.
            // Every other bind sets the default color back, so recycled rows never keep the
            // highlight.
            if (childPosition == 0 && UserSession.isLoggedIn()) {
                holder.titleView.setTextColor(Color.parseColor("#f2b53f"));
            } else {
                holder.titleView.setTextColor(Color.parseColor("#222222"));
            }
            // The literal "null" counts as no teacher; the view is made visible again for
            // reuse.
            if (TextUtils.isEmpty(cware.getTeacherName()) || "null".equals(cware.getTeacherName())) {
                holder.teacherView.setVisibility(View.GONE);
            } else {
                holder.teacherView.setVisibility(View.VISIBLE);
                holder.teacherView.setText("讲师：" + cware.getTeacherName());
            }
            // getMobileOpen() must be non-null. Text is set only for closed courses with state
            // text or specialFlag 4, otherwise it is cleared.
            if ((!cware.getMobileOpen().equals("1") && StringUtil2.isNotEmpty(cware.getCourseOpenState()))
                    || cware.getSpecialFlag() == 4) {
                holder.progressText.setText(cware.getCourseOpenState());
            } else {
                holder.progressText.setText("");
            }
            // getMobileOpen() is dereferenced again here, so it must be non-null.
            holder.setArrowVisible(cware.getMobileOpen().equals("1"));
            holder.showNewBadge(cware.getOpenTime());

            // Set on every bind so the click captures this row's current Cware and not one from an
            // earlier bind.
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
            // Header shows year plus "课程", e.g. year "B" gives "B课程".
            holder.majorNameView.setText(major.getYear() + "课程");
            holder.groupIconView.setVisibility(View.VISIBLE);
            // A failure reading the flags is printed, and the icon keeps its previous image.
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
     * Replaces any earlier callback; a null callback makes taps do nothing beyond the click
     * tracking.
     */
    public void setListener(CwareCallback listener) {
               this.listener=listener;
    }

    /**
     * Stores the reference only; the caller must notify the adapter after replacing or changing
     * the data.
     */
    public void setYears(List<CwareYearList> years) {
               this.years=years;
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType, boolean isClicked) {
        return canExpandChild((GroupViewHolder)holder,groupPosition,childPosition,viewType,isClicked);
    }

    /**
     * Always true, so any group can be expanded or collapsed by any tap; subclasses may override
     * this to restrict it.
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
     * Holds the paper row's views, looked up once per inflated row.
     */
    public class PaperChildViewHolder extends AbstractExpandableItemViewHolder {

        public TextView titleView;
        public TextView teacherView;
        public ImageView arrowView;
        public TextView progressText;

        public PaperChildViewHolder(View itemView) {
            super(itemView);
            teacherView = (TextView) itemView.findViewById(R.id.teachername);
            titleView = (TextView) itemView.findViewById(R.id.course_listview_title);
            arrowView = (ImageView) itemView.findViewById(R.id.arrow);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress);
        }

        /**
         * Shows the arrow and blackens the teacher text for a course opened recently. Nothing here
         * reverts them, so once set they stay on a reused row.
         */
        public void showNewBadge(String dateStr) {
            try {
                if (StringUtil2.isNotEmpty(dateStr) && !dateStr.equalsIgnoreCase("null")) {
                    Date openTime = DateUtil.parseDate(dateStr);
                    Date currentDate = new Date();
                    // Milliseconds divided down to whole UTC days, so the comparison counts day
                    // boundaries in UTC.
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
