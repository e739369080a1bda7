/*
 * Shows courseware grouped by year in an expandable RecyclerView built on advrecyclerview's
 * AbstractExpandableItemAdapter. Each CwareYearList is a header and its Cware entries are child
 * rows. The library calls the onCreate and onBind overrides, which forward to
 * createGroupViewHolder and bindGroupView for headers and to createChildViewHolder and
 * bindChildView for children; onCheckCanExpandOrCollapseGroup lets every header toggle. Data
 * arrives through setYearList, and a child click reaches the CwareCallback set by
 * setClickListener. The Context used for child images is captured only when a group holder is
 * created, so child binding relies on that having happened first.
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
import com.obdera.accmobile.home.utils.GlideImageUtil;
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

public class CourseGroupAdapter extends AbstractExpandableItemAdapter {

    /**
     * Set in createGroupViewHolder and read by bindChildView to load the course image.
     */
    private Context context;
    private List<CwareYearList> yearList;
    private CwareCallback clickListener;

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so with stable ids on they stay correct only while the
        // year list keeps its order.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is its index inside its group, so children of different groups share ids.
        return childPosition;
    }

    public GroupViewHolder createGroupViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Every header uses one layout; viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.major_group_item, parent, false);
        return new GroupViewHolder(view);
    }

    /**
     * Extends the library holder so that bindGroupView can read getExpandStateFlags.
     */
    public class GroupViewHolder extends AbstractExpandableItemViewHolder {
        public TextView majorNameView;
        public ImageView groupIconView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            majorNameView = (TextView) itemView.findViewById(R.id.major_name);
            groupIconView = (ImageView) itemView.findViewById(R.id.group_icon);
        }
    }

    public CwareChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        // Child rows use the same layout as CoursewareAdapter rows.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursecware_item, parent, false);
        return new CwareChildViewHolder(view);
    }

    public class CwareChildViewHolder extends AbstractExpandableItemViewHolder {
        public TextView teacherNameView, titleView, progressText;
        public ImageView teacherImage, openBadge, newBadge, arrowView;
        public ProgressBar progressBar;
        public LinearLayout progressContainer;

        public CwareChildViewHolder(View itemView) {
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
                // The badge is hidden first, so a recycled row never keeps a new badge from an
                // earlier item. A missing or unparseable open time then leaves it hidden.
                newBadge.setVisibility(View.GONE);
                if (StringUtil2.isNotEmpty(openTime) && !openTime.equalsIgnoreCase("null")) {
                    Date stringToDate = DateUtil.parseDate(openTime);
                    // Whole days since the epoch are subtracted. A course opened 29 days ago gives
                    // 29 and shows the badge; one opened 30 days ago gives 30 and does not. A
                    // future open time gives a negative count and counts as new.
                    long mChallengeSpaceDay = (new Date().getTime() / 1000 / 3600 / 24)
                            - (stringToDate.getTime() / 1000 / 3600 / 24);
                    boolean mNew = mChallengeSpaceDay < 30;
                    if (mNew) {
                        // This replaces the not-open badge set by updateOpenBadge, which is why
                        // bindChildView calls updateOpenBadge first.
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
            // isOpen is true when mobileOpen is "1"; the badge is shown only for courses that are
            // not open.
            if (isOpen) {
                openBadge.setVisibility(View.GONE);
            } else {
                openBadge.setVisibility(View.VISIBLE);
            }
            arrowView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        bindGroupView((GroupViewHolder) holder, groupPosition, viewType);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChildView((CwareChildViewHolder) holder, groupPosition, childPosition, viewType);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return canExpandGroup((GroupViewHolder) holder, groupPosition, x, y, expand);
    }

    @Override
    public int getGroupCount() {
        // With no list there are no groups.
        return yearList == null ? 0 : yearList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A group whose cware list is null counts as having no children; groupPosition is assumed
        // to be in range.
        return yearList == null || yearList.get(groupPosition).getCwares() == null ? 0 : yearList.get(groupPosition).getCwares().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    public CourseGroupAdapter() {
        // Stable ids let the expandable library track groups and children across updates; the ids
        // come from getGroupId and getChildId.
        setHasStableIds(true);
    }

    public void bindChildView(CwareChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // The library binds only positions counted by getChildCount, which returns 0 when the list
        // or the group's cwares is null.
        final Cware cware = yearList.get(groupPosition).getCwares().get(childPosition);
        if (cware != null) {
            String showTitle = cware.getMobileTitle();
            //如果课程有年份的标识，则进行拼接
            if (!TextUtils.isEmpty(cware.getYearName()) && "1".equals(cware.getHomeShowYear())) {
                // For example, title "Intro" with yearName "A" shows as "Intro[A]", but only when
                // homeShowYear is "1".
                showTitle = showTitle + "[" + cware.getYearName() + "]";
            }
            holder.titleView.setText(showTitle);
            // The literal text "null" counts as a missing name and hides the teacher line.
            if (!TextUtils.isEmpty(cware.getTeacherName()) && !"null".equals(cware.getTeacherName())) {
                holder.teacherNameView.setVisibility(View.VISIBLE);
                holder.teacherNameView.setText("讲师：" + cware.getTeacherName());
            } else {
                holder.teacherNameView.setVisibility(View.GONE);
            }
            // The progress path runs when the course is open or has no open-state text; otherwise
            // the open-state text replaces the bar.
            if (cware.getMobileOpen().equals("1") || !StringUtil2.isNotEmpty(cware.getCourseOpenState())) {
                double progress = 0;
                try {
                    // US symbols keep the separator a dot so parseDouble works in any locale. For
                    // example, 45.678 becomes 45.68, the bar gets 45 and the text reads 学完45.68%.
                    // If parsing fails, progress stays 0.
                    progress = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(cware.getProgress()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Unlike the flat adapters, no row here gets a first-row title highlight.
                if (UserSession.isLogin() && progress > 0) {
                    holder.progressContainer.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress((int) progress);
                    holder.progressText.setText("学完" + progress + "%");
                } else {
                    // For guests or zero progress, special flag 4 shows the open-state text
                    // without a bar; any other item hides the whole area.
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
            // Loads the course image with a placeholder drawable, using the context captured when
            // a group holder was created.
            GlideImageUtil.displayUrlStretched(context, holder.teacherImage, cware.getCwareImg(), R.drawable.p_mrt_bg2_2);
            // The open badge must be set before updateNewTag so that a recent course's new badge
            // can hide it.
            holder.updateOpenBadge(cware.getMobileOpen().equals("1"));
            holder.updateNewTag(cware.getOpenTime());
            // A fresh listener on each bind captures this item, so a recycled row reports the item
            // it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    if (clickListener != null) {
                        clickListener.accept(cware);
                    }
                }
            });
        }
    }

    public boolean canExpandGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Every header may toggle, whatever the touch point or the direction.
        return true;
    }

    public void bindGroupView(GroupViewHolder holder, int groupPosition, int viewType) {
        final CwareYearList cwareYearList = yearList.get(groupPosition);
        if (cwareYearList != null) {
            // The header text is the year followed by the 课程 suffix.
            holder.majorNameView.setText(cwareYearList.getYear() + "课程");
            holder.groupIconView.setVisibility(View.VISIBLE);
            try {
                // The icon shows "collapse" while the group is expanded and "expand" otherwise; if
                // reading the flags throws, the previous icon stays.
                final int expandState = holder.getExpandStateFlags();
                // 4 为分组已展开的状态位
                if ((expandState & 4) != 0) {
                    holder.groupIconView.setImageResource(R.drawable.list_shouqi_n);
                } else {
                    holder.groupIconView.setImageResource(R.drawable.list_zhankai_n);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setClickListener(CwareCallback cwareClickLiteners) {
        this.clickListener = cwareClickLiteners;
    }

    public void setYearList(List<CwareYearList> yearList) {
        // The list is held by reference and the adapter is not notified here.
        this.yearList = yearList;
    }
}
