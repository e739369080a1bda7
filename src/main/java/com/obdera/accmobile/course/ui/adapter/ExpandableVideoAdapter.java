/*
 * Shows an expandable list in which each group is one element of mData and its children are that
 * element's sub-items. mCourseType decides how elements are read: the first course-type string
 * treats them as PlayerZIYUAN and the second as PlayerSHIXUN. The library calls the count, create
 * and bind methods, and each bind method casts the holder to the type its create method built.
 * setCourseType must be called before any child count or bind call, because switching on a null
 * String throws NullPointerException.
 */
package com.obdera.accmobile.course.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.ui.viewholder.VideoChildViewHolder;
import com.obdera.accmobile.course.ui.viewholder.VideoGroupViewHolder;
import com.obdera.accmobile.hlsplayer.entity.PlayerSHIXUN;
import com.obdera.accmobile.hlsplayer.entity.PlayerZIYUAN;

import java.util.ArrayList;

/**
 * <p/>
 * 视频列表adapter
 */
public class ExpandableVideoAdapter<T, S> extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter {

    // 视频列表

    private ArrayList<T> mData;

    /**
     * Selects which element type mData holds; any value other than the two matched strings gives
     * groups with no children and no title text set.
     */
    private String mCourseType;

    // group count
    @Override
    public int getGroupCount() {
        // Null data means an empty list rather than an error.
        return mData == null ? 0 : mData.size();
    }

    // child count of a group
    @Override
    public int getChildCount(int i) {
        if (mData == null) return 0;
        String courseType = mCourseType;
        // Each element at position i is cast to the type named by the course type, so mData must
        // hold only that type or a ClassCastException follows.
        switch (courseType) {
            case "学习资源":
                PlayerZIYUAN ziYUAN = (PlayerZIYUAN) mData.get(i);
                // A null sub-list counts as zero children, which also makes the group show the
                // collapsed icon in bindGroupViewHolder.
                return ziYUAN.getZiyuanItems() != null ? ziYUAN.getZiyuanItems().size() : 0;
            case "实训中心":
                PlayerSHIXUN shixun = (PlayerSHIXUN) mData.get(i);
                return shixun.getPlayerSHIXUNExams() != null ? shixun.getPlayerSHIXUNExams().size() : 0;
        }
        return 0;
    }

    // group id
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so group 3 has id 3.
        return groupPosition;
    }

    // child id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: child 0 of every group has id 0.
        return childPosition;
    }


    // creates the group view holder
    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    public VideoGroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Passing false leaves attaching the row to the RecyclerView, while parent still supplies
        // the layout params.
        final View v = inflater.inflate(R.layout.item_video_group, parent, false);
        return new VideoGroupViewHolder(v);
    }

    // binds the group view holder
    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        // The cast holds because onCreateGroupViewHolder only ever creates VideoGroupViewHolder.
        bindGroupViewHolder((VideoGroupViewHolder) holder, groupPosition, viewType);
    }

    public void bindGroupViewHolder(VideoGroupViewHolder holder, int groupPosition, int viewType) {
        String courseType = mCourseType;
        switch (courseType) {
            case "学习资源":
                PlayerZIYUAN ziYUAN = (PlayerZIYUAN) mData.get(groupPosition);
                holder.mChapterNameView.setText(ziYUAN.getSmallListName());
                break;
            case "实训中心":
                PlayerSHIXUN shixun = (PlayerSHIXUN) mData.get(groupPosition);
                holder.mChapterNameView.setText(shixun.getPaperName());
                break;
        }
        // Icon choice, with flag bit 4 meaning expanded: flags 4 gives list_shouqi_n; flags 0 and
        // 2 children gives list_zhankai_n; flags 0 and no children gives list_shouqi_n again.
        try {
            // 4 is the group's expanded state flag
            if ((holder.getExpandStateFlags() & 4) != 0) {
                // 已展开
                holder.mGroupIcon.setBackgroundResource(R.drawable.list_shouqi_n);
            } else if (getChildCount(groupPosition) > 0) {
                // 未展开
                holder.mGroupIcon.setBackgroundResource(R.drawable.list_zhankai_n);
            } else {
                holder.mGroupIcon.setBackgroundResource(R.drawable.list_shouqi_n);
            }
        } catch (Exception e) {
            // A failure here is printed and skipped, so the icon keeps whatever background the
            // recycled holder had.
            e.printStackTrace();
        }


    }

    // creates the child view holder
    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    public VideoChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        final View v = inflater.inflate(R.layout.item_video_child, parent, false);

        return new VideoChildViewHolder(v);
    }

    // binds the child view holder
    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChildViewHolder((VideoChildViewHolder) holder, groupPosition, childPosition, viewType);
    }


    public void bindChildViewHolder(VideoChildViewHolder holder, int groupPosition, int childPosition, int viewType) {


        String courseType = mCourseType;
        switch (courseType) {
            case "学习资源":
                break;
            case "实训中心":
                break;
        }

    }

    // whether the group may be expanded or collapsed
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return canExpandOrCollapseGroup((VideoGroupViewHolder) holder, groupPosition, x, y, expand);
    }


    /**
     * Every group may be toggled, whatever the touch point x and y.
     */
    public boolean canExpandOrCollapseGroup(VideoGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {

        return true;

    }

    /**
     * Expects one of the two strings matched in the switches of this adapter.
     */
    public void setCourseType(String courseScore) {
        this.mCourseType = courseScore;
    }

    /**
     * Stores the given list itself and does not refresh the list view.
     */
    public void setData(ArrayList<T> data) {
        this.mData = data;
    }
}
