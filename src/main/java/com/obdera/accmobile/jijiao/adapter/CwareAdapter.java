/*
 * Fills an expandable course list where each group is a class and each child is a courseware item.
 * Child rows show name and hours, plus the user's study text unless the adapter is in study mode.
 * Stopped courses get an icon whose area opens a popup with the stop memo. Group and child rows
 * share one holder class, and each fills only the fields of its own layout. Because row views are
 * reused, every child bind resets enabled and clickable state, colors, the stop icon and its click
 * listener for the current item.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.CwareGroup;
import com.obdera.accmobile.jijiao.view.CourseMarkPopup;

import java.util.ArrayList;

public class CwareAdapter extends BaseExpandableListAdapter {

    private ArrayList<CwareGroup> groups;
    private LayoutInflater inflater;
    /**
     * Fixed at construction. When true, the per-user study text is hidden on child rows.
     */
    private boolean studyMode;
    private Context context;

    public CwareAdapter(Context context, ArrayList<CwareGroup> groups, boolean studyMode) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.studyMode = studyMode;
        this.context = context;
    }

    /**
     * Swaps the list reference only; no refresh is triggered here.
     */
    public void setGroups(ArrayList<CwareGroup> groups) {
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getCwares().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final CwareGroupViewHolder holder;
        // The holder is built once per new row view and kept as its tag, so recycled views reuse
        // it without new lookups.
        if (convertView == null) {
            holder = new CwareGroupViewHolder();
            convertView = inflater.inflate(R.layout.ji_course_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            holder.hourView = (TextView) convertView.findViewById(R.id.study_num_tv);
            holder.stopIcon = (ImageView) convertView.findViewById(R.id.study_num_iv);
            holder.studyLayout = convertView.findViewById(R.id.study_num_tv_layout);
            holder.studyView = (TextView) convertView.findViewById(R.id.study_tv);
            convertView.setTag(holder);
        } else {
            holder = (CwareGroupViewHolder) convertView.getTag();
        }
        final Cware cware = groups.get(groupPosition).getCwares().get(childPosition);

        holder.titleView.setText(cware.getCwareName());
        // Hours are shown in both modes; only the study text differs.
        if (studyMode) {
            holder.hourView.setText(cware.getCourseHour());
            holder.studyView.setVisibility(View.GONE);
        } else {
            holder.hourView.setText(cware.getCourseHour());
            holder.studyView.setVisibility(View.VISIBLE);
            holder.studyView.setText(cware.getUserStudy());
        }
        //设置标题颜色
        if ("1".equals(cware.getIsOpen())) {
            // Open courses get an opaque dark grey title and others a mid grey. The
            // stopped-and-blocked branch below overrides this with plain grey.
            holder.titleView.setTextColor(0xff333333);
        } else {
            holder.titleView.setTextColor(0xff7a7a7a);
        }
        //是否停课
        if (cware.getStopCourse() == 1) {
            holder.stopIcon.setVisibility(View.VISIBLE);
            // The memo is read when tapped from the Cware captured in this bind, so a recycled row
            // shows the current item's memo.
            holder.studyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    //显示停课情况
                    String memo = cware.getStopMemo();
                    CourseMarkPopup courseMarkPopup = new CourseMarkPopup(context, memo);
                    if (courseMarkPopup.isShowing()) {
                        courseMarkPopup.dismiss();
                    }
                    courseMarkPopup.showAt(holder.stopIcon);
                }
            });

            //停课且不能继续学习时不能进入课件视频
            if (cware.getStopContinue() != 1) {
                // A disabled but clickable row view takes its own taps, so the list's child click
                // does not fire for it. The other branches reverse both flags so taps reach the
                // list.
                convertView.setEnabled(false);
                convertView.setClickable(true);
                holder.titleView.setTextColor(Color.GRAY);
                holder.hourView.setTextColor(Color.GRAY);
                holder.studyView.setTextColor(Color.GRAY);
            } else {
                convertView.setEnabled(true);
                convertView.setClickable(false);
                // The hour and study colors are restored here because the recycled view may have
                // been greyed for another item.
                holder.hourView.setTextColor(Color.parseColor("#008fe6"));
                holder.studyView.setTextColor(Color.parseColor("#7a7a7a"));
            }
        } else {
            convertView.setEnabled(true);
            convertView.setClickable(false);
            holder.hourView.setTextColor(Color.parseColor("#008fe6"));
            holder.studyView.setTextColor(Color.parseColor("#7a7a7a"));
            // Clearing the listener and hiding the icon undoes what a recycled stopped-course row
            // had set. INVISIBLE keeps the icon's space in the layout.
            holder.studyLayout.setOnClickListener(null);
            holder.stopIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null courseware list reports no children.
        if (groups.get(groupPosition).getCwares() != null) {
            return groups.get(groupPosition).getCwares().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final CwareGroupViewHolder holder;
        if (convertView == null) {
            holder = new CwareGroupViewHolder();
            convertView = inflater.inflate(R.layout.ji_course_cware_group_item, null);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.rightImageView);
            holder.groupTitleView = (TextView) convertView.findViewById(R.id.groupTitleTextView);
            convertView.setTag(holder);
        } else {
            holder = (CwareGroupViewHolder) convertView.getTag();
        }
        CwareGroup cwareGroup = groups.get(groupPosition);
        holder.groupTitleView.setText(cwareGroup.getClassName());
        if (isExpanded) {
            holder.arrowView.setImageResource(R.drawable.ji_shitingkecheng1_upward);
        } else {
            holder.arrowView.setImageResource(R.drawable.ji_shitingkecheng1_downward);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Used for both kinds of row: group rows fill only groupTitleView and arrowView, and child
     * rows fill the other fields.
     */
    final class CwareGroupViewHolder {
        public TextView groupTitleView;
        public ImageView arrowView;
        public TextView titleView;
        public View studyLayout;
        public TextView hourView;
        public ImageView stopIcon;
        public TextView studyView;

    }
}
