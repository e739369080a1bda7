/*
 * Lists chapters as groups with their points as check boxes, and records checked point ids in one
 * set shared by every row, so choices survive scrolling and view reuse. Each check change updates
 * the set and, when a handler was given, sends the new count with what -100. getSelectedPointIds
 * then returns the ids in the order they were first checked.
 */
package com.obdera.accmobile.exam.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obdera.accmobile.newexam.entity.Chapter;
import com.obdera.accmobile.newexam.entity.Point;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 自助练习的章节-知识点列表：勾选知识点，每次变化把已选数量（what -100）发给 handler
 */
public class ChapterExpandAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<Chapter> chapters;
    private final Handler handler;
    /**
     * Insertion order keeps the first-check order, and a point id listed under two chapters is one
     * entry, so checking it in one place shows it checked in both.
     */
    private final Set<String> selected = new LinkedHashSet<>();

    public ChapterExpandAdapter(Context context, List<Chapter> chapters, Handler handler) {
        this.context = context;
        this.chapters = chapters;
        this.handler = handler;
    }

    /** 已勾选的知识点 id，按勾选顺序 */
    public List<String> getSelectedPointIds() {
        // Returns a fresh list, so callers cannot change the set through it.
        return new ArrayList<>(selected);
    }

    @Override
    public int getGroupCount() {
        // A null chapter list counts as no groups.
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Point> points = chapters.get(groupPosition).getPointList();
        // A chapter with a null point list shows no children.
        return points == null ? 0 : points.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).getPointList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are only positions, so they are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the old view only when it is a TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(40, 20, 20, 20);
        view.setText(chapters.get(groupPosition).getChapterName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final Point point = (Point) getChild(groupPosition, childPosition);
        // Builds a new box each time, so no listener from an earlier bind is left on it.
        CheckBox box = new CheckBox(context);
        box.setText(point.getPointName());
        // The checked state is set before the listener is attached, so restoring it is not taken
        // as a user change.
        box.setChecked(selected.contains(point.getPointId()));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selected.add(point.getPointId());
                } else {
                    selected.remove(point.getPointId());
                }
                if (handler != null) {
                    // obj is the boxed count: checking two points and then unchecking one sends 1,
                    // then 2, then 1.
                    Message msg = handler.obtainMessage(-100, selected.size());
                    handler.sendMessage(msg);
                }
            }
        });
        return box;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
