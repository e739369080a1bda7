/*
 * Feeds an expandable list in which each course is a group and its subjects are the children.
 * Course names and subject names are shown in built-in layouts. Ids are positions and are not
 * stable.
 */
package com.obdera.accmobile.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.accmobile.faq.entity.CoursesMsg;
import com.obdera.accmobile.faq.entity.SubjectList;

import java.util.List;

/**
 * The courses (groups) and their subjects (children) the user can ask about.
 */
public class MajorAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Must be non-null, since getGroupCount reads its size without a check.
     */
    private final List<CoursesMsg> majors;

    public MajorAdapter(Context context, List<CoursesMsg> majors) {
        this.context = context;
        this.majors = majors;
    }

    @Override
    public int getGroupCount() {
        return majors.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<SubjectList> subjects = majors.get(groupPosition).getSubjectLists();
        // A course with no subject list shows as a group with no children, so getChild is never
        // called for it.
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public CoursesMsg getGroup(int groupPosition) {
        return majors.get(groupPosition);
    }

    @Override
    public SubjectList getChild(int groupPosition, int childPosition) {
        return majors.get(groupPosition).getSubjectLists().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat between groups, which hasStableIds returning false allows.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Groups use the expandable item layout, which leaves room for the expand indicator.
        return row(convertView, parent, android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition).getCourseEduName());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(convertView, parent, android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition).getEduSubjectName());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on subjects reach the list's child-click listener.
        return true;
    }

    /**
     * Both built-in layouts contain android.R.id.text1, so one helper serves groups and children;
     * a recycled view only has its text replaced.
     */
    private View row(View convertView, ViewGroup parent, int layout, String text) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }
}
