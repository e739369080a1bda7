/*
 * Shows chapters from inflated group rows and points from inflated child rows. There is a single
 * point list, not one per chapter, so every group returns the same children whatever its position.
 * updateData swaps both lists and redraws. Numbers in the point level and mastery strings go
 * through a tolerant parser before they reach the star bar and the progress view.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.ChapterListItemBean;
import com.obdera.accmobile.newexam.entity.ChapterPointItemBean;
import com.obdera.accmobile.newexam.widget.ExpandRelativLayout;
import com.obdera.accmobile.newexam.widget.RateView;

import java.util.List;

/**
 * Chapters (groups) and the points of the chapter opened last (the children of every group, as
 * only one group is open at a time).
 */
public class ChapterExpandAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private List<ChapterListItemBean> chapters;
    private List<ChapterPointItemBean> points;
    private final String eduSubjectId;
    private final String courseId;

    public ChapterExpandAdapter(Context context, List<ChapterListItemBean> chapters, List<ChapterPointItemBean> points,
                                String eduSubjectId, String courseId) {
        this.inflater = LayoutInflater.from(context);
        this.chapters = chapters;
        this.points = points;
        this.eduSubjectId = eduSubjectId;
        this.courseId = courseId;
    }

    /**
     * Both lists are replaced together and notifyDataSetChanged is called, so the points shown
     * under any open group change at once.
     */
    public void updateData(List<ChapterListItemBean> chapters, List<ChapterPointItemBean> points) {
        this.chapters = chapters;
        this.points = points;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Ignores groupPosition: every group reports the same child count, and a null list gives
        // 0.
        return points == null ? 0 : points.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexed by child only, so the same point is returned under any group.
        return points.get(childPosition);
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
        // A row is inflated only when there is no convertView; a recycled row is filled in again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.newexam_item_chapter_group, null);
        }
        // Sets the chapter name and point count into their text views, and tells the
        // ExpandRelativLayout whether this group is open.
        ChapterListItemBean chapter = chapters.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.chapter_main_name)).setText(chapter.getChapterName());
        ((TextView) convertView.findViewById(R.id.chapter_sub_name)).setText(chapter.getPointCount());
        ((ExpandRelativLayout) convertView.findViewById(R.id.expand_list)).setOpen(isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.newexam_item_chapter_child, null);
        }
        // The star rating comes from getPointLevel and the progress from getMastery, both
        // converted by parse.
        ChapterPointItemBean point = points.get(childPosition);
        ((TextView) convertView.findViewById(R.id.point_main_name)).setText(point.getPointName());
        ((RatingBar) convertView.findViewById(R.id.point_star)).setRating(parse(point.getPointLevel()));
        ((RateView) convertView.findViewById(R.id.point_progress_view)).setPercenter(parse(point.getMastery()));
        return convertView;
    }

    /**
     * Null or non-numeric text gives 0, and surrounding spaces are trimmed first, so " 3.5 "
     * becomes 3.5 and "abc" becomes 0.
     */
    private static float parse(String value) {
        try {
            return value == null ? 0 : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
