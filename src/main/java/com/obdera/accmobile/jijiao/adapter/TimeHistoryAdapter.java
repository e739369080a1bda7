/*
 * Backs an expandable list in which each group is one TimeHistory record, shown by its update time
 * as a relative date plus an HH:mm clock time, and each child is one TimeHistoryItem showing a
 * courseware name with its valid and invalid durations. Both row kinds recycle views through the
 * one ViewHolder class kept in the view tag: group rows fill only dateText and timeText, and child
 * rows fill only the other three fields. The list given to the constructor is stored as is, and
 * every position indexes straight into it.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.TimeHistory;
import com.obdera.accmobile.jijiao.entity.TimeHistoryItem;
import com.obdera.framework.util.TimeUtil;
import com.obdera.framework.util.DateUtil;

import java.util.ArrayList;

/**
 * 学习时长记录的Adapter
 */

public class TimeHistoryAdapter extends BaseExpandableListAdapter {

    private ArrayList<TimeHistory> timeHistories;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The caller's list is kept by reference, so later changes to it show up the next time the
     * list view asks for counts or rows.
     */
    public TimeHistoryAdapter(Context context, ArrayList<TimeHistory> timeHistories) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.timeHistories = timeHistories;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return timeHistories.get(groupPosition).getTimeHistoryItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they are unique only within one group; hasStableIds returns
        // false to match.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ji_time_history_child_item, null);
        }
        // Reuse is decided by the tag rather than by convertView being null, so a recycled view
        // that has no holder still gets one built and stored.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.cwareName = (TextView) convertView.findViewById(R.id.cwareName);
            viewHolder.validTime = (TextView) convertView.findViewById(R.id.validTime);
            viewHolder.invalidTime = (TextView) convertView.findViewById(R.id.invalidTime);
            convertView.setTag(viewHolder);
        }
        TimeHistoryItem item = timeHistories.get(groupPosition).getTimeHistoryItems().get(childPosition);
        viewHolder.cwareName.setText(item.getCwareName());
        // Only the formatted duration sits inside the font tag, so the label keeps its normal
        // color and just the number is colored.
        viewHolder.validTime.setText(Html.fromHtml("有效：<font color='#94c429'>" + TimeUtil.formatDuration(item.getValidTime()) + "</font>"));
        viewHolder.invalidTime.setText(Html.fromHtml("无效：<font color='#db3c2a'>" + TimeUtil.formatDuration(item.getInvalidTime()) + "</font>"));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose item list is null reports zero children instead of failing.
        if (timeHistories.get(groupPosition).getTimeHistoryItems() != null)
            return timeHistories.get(groupPosition).getTimeHistoryItems().size();
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return timeHistories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return timeHistories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TimeHistory item = timeHistories.get(groupPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ji_time_history_group_item, null);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.dateText);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.timeText);
            convertView.setTag(viewHolder);
        }
        viewHolder.dateText.setText(DateUtil.timeAgo(item.getUpdateTime()));
        // The update time must be a string in yyyy-MM-dd HH:mm:ss form; for a time part of
        // 14:05:30 this row shows 14:05, while dateText above shows the relative form.
        viewHolder.timeText.setText(DateUtil.formatDate(DateUtil.parseDate(item.getUpdateTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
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
     * One holder type serves both row kinds, so each instance only has the fields for its own kind
     * filled in.
     */
    class ViewHolder {
        public TextView dateText;
        public TextView timeText;
        public TextView cwareName;
        public TextView validTime;
        public TextView invalidTime;
    }


}
