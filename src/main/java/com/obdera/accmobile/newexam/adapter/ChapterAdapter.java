/*
 * Shows chapters as group rows and their points as check boxes, all built in code. The checked
 * point IDs live in one set that outlives recycled views. Each check or uncheck updates the set
 * and posts a Message to the handler with what -100 and the new count as obj. getSelectedPoints
 * reads the set out in the order the points were first checked.
 */
package com.obdera.accmobile.newexam.adapter;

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
 * Chapters with their points to pick for a self-made paper; every change of the selection is
 * sent to the handler as what -100 with the number of selected points.
 */
public class ChapterAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<Chapter> chapters;
    private final Handler handler;
    /**
     * A LinkedHashSet keeps check order and ignores a point ID that is added twice, so the count
     * in each message is the number of distinct points.
     */
    private final Set<String> selected = new LinkedHashSet<>();

    public ChapterAdapter(Context context, List<Chapter> chapters, Handler handler) {
        this.context = context;
        this.chapters = chapters;
        this.handler = handler;
    }

    /**
     * Returns a copy, so the caller can change it without touching the selection.
     */
    public List<String> getSelectedPoints() {
        return new ArrayList<>(selected);
    }

    /**
     * A chapter with a null point list is treated as having no points, so the count and child
     * lookups never see null.
     */
    private List<Point> points(int groupPosition) {
        List<Point> list = chapters.get(groupPosition).getPointList();
        return list == null ? new ArrayList<Point>() : list;
    }

    @Override
    public int getGroupCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return points(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return points(groupPosition).get(childPosition);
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; otherwise a new one is made and
        // padded.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(40, 24, 24, 24);
        view.setText(chapters.get(groupPosition).getChapterName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        final Point point = points(groupPosition).get(childPosition);
        // The old listener is cleared before setChecked, since a recycled box still holds the
        // listener of the point it showed before. Without this, restoring the checked state would
        // add or remove that other point.
        box.setOnCheckedChangeListener(null);
        box.setText(point.getPointName());
        // The checked state comes from the shared set, not from the view, so it survives scrolling
        // and recycling.
        box.setChecked(selected.contains(point.getPointId()));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selected.add(point.getPointId());
                } else {
                    selected.remove(point.getPointId());
                }
                // The count is boxed into obj, and the message goes to the handler's own queue, so
                // the receiver runs later on that handler's thread.
                Message msg = Message.obtain(handler, -100, selected.size());
                msg.sendToTarget();
            }
        });
        return box;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
