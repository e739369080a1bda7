/*
 * Backs a two-level expandable list, with chapters as groups and point videos as children, on the
 * advrecyclerview expandable adapter. Data comes from `setChapters`, which does not refresh the
 * list. `setSelectedPointId` marks one video and rebinds every row. Binding the selected video
 * reports its chapter position to `chapterSelectListener`, if one is set. Tapping any video passes
 * its `PointVideo` to the callback given to the constructor.
 */
package com.obdera.accmobile.hlsplayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.hlsplayer.theme.ThemeColors;
import com.obdera.accmobile.hlsplayer.controller.IntCallback;
import com.obdera.accmobile.hlsplayer.controller.ResultCallback;
import com.obdera.accmobile.hlsplayer.entity.PointChapter;
import com.obdera.accmobile.hlsplayer.entity.PointVideo;
import com.obdera.accmobile.hlsplayer.player.ListIconHelper;
import com.obdera.accmobile.hlsplayer.viewholder.GroupViewHolder;
import com.obdera.accmobile.hlsplayer.viewholder.VideoViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.List;

public class ChapterPointAdapter extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter<GroupViewHolder, VideoViewHolder> {
    /**
     * Null until `setChapters` is called; both count methods return 0 in that state.
     */
    private ArrayList<PointChapter> chapters;
    private Context context;

    /**
     * Compared with each video's `getPointID()` during binding to pick the highlighted row.
     */
    private String selectedPointId;
    private IntCallback chapterSelectListener;
    private ResultCallback<PointVideo> videoClickCallback;

    public ChapterPointAdapter(ResultCallback<PointVideo> videoClickCallback) {
        // Stable IDs are turned on, and the IDs returned below are plain positions. They stay tied
        // to the same items only while the chapter and video order does not change.
        setHasStableIds(true);
        this.videoClickCallback = videoClickCallback;
    }

    @Override
    public int getGroupCount() {
        // No chapters set means an empty list rather than an error.
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        if (chapters == null) {
            return 0;
        }
        PointChapter chapter = chapters.get(groupPosition);
        int len = 0;
        // A chapter whose video list is null counts as having no children.
        if (chapter.getPointVideos() != null) {
            len = chapter.getPointVideos().size();
        }
        return len;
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
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_group, parent, false);
        GroupViewHolder holder = new GroupViewHolder(view);
        return holder;
    }

    @Override
    public VideoViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    /**
     * 创建子view，即知识点行
     */
    public VideoViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_point_child, parent, false);

        VideoViewHolder holder = new VideoViewHolder(v);

        return holder;
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        bindGroupViewHolder(holder, groupPosition, viewType);
    }


    @Override
    public void onBindChildViewHolder(VideoViewHolder holder, int groupPosition, int childPosition,
                                      int viewType) {
        bindChildViewHolder(holder, groupPosition, childPosition, viewType);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y,
                                                   boolean expand) {
        return canExpandOrCollapseGroup(holder, groupPosition, x, y, expand);
    }

    public boolean canExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y,
                                            boolean expand) {
        // Every group may expand or collapse, whatever the touch position.
        return true;
    }

    public void bindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        PointChapter chapter = chapters.get(groupPosition);
        if (chapter != null) {
            holder.chapterNameText.setText(chapter.getChaptertname());
            //章节标题为黑色，否则为灰色
            if ("1".equals(chapter.getDomeType()) || UserSession.hasFullAccess()) {
                holder.chapterNameText.setTextColor(Color.BLACK);
            } else {
                holder.chapterNameText.setTextColor(ThemeColors.grayLight);
            }
        }

        //展开或隐藏图标

        try {
            // The expanded flag picks the collapse or expand icon. A group with no children hides
            // the icon when collapsed. When expanded with no children, the icon's visibility is
            // left as it was.
            if ((holder.getExpandStateFlags() & RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED) != 0) {
                // 展开状态
                if (getChildCount(groupPosition) > 0) {
                    holder.groupIcon.setVisibility(View.VISIBLE);
                    holder.groupIcon.setBackgroundResource(R.drawable.list_shouqi_n);
                }
            } else {
                if (getChildCount(groupPosition) > 0) {
                    holder.groupIcon.setBackgroundResource(R.drawable.list_zhankai_n);
                    holder.groupIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.groupIcon.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void bindChildViewHolder(VideoViewHolder holder, int groupPosition, final int childPosition, int viewType) {
        PointChapter chapter = chapters.get(groupPosition);
        List<PointVideo> videos = chapter.getPointVideos();
        if (videos != null) {
            final PointVideo pointVideo = videos.get(childPosition);
            if (pointVideo != null) {
                holder.nameText.setText(pointVideo.getPointName());
                // The length column shows the start time and end time joined by a slash.
                String footText = pointVideo.getPointTime() + "/" + pointVideo.getPointTimeEnd();
                holder.lengthText.setText(footText);
                // A demo type of "1" gets icon type 2 with black text; anything else gets icon
                // type 3 with light gray text.
                if ("1".equals(pointVideo.getDemoType())) {
                    ListIconHelper.applyTypeIcon(holder.pointIcon, 2);
                    holder.nameText.setTextColor(Color.BLACK);
                    holder.lengthText.setTextColor(Color.BLACK);
                } else {
                    ListIconHelper.applyTypeIcon(holder.pointIcon, 3);
                    holder.nameText.setTextColor(ThemeColors.grayLight);
                    holder.lengthText.setTextColor(ThemeColors.grayLight);
                }
                //当前选中视频，通过点列表的ID来匹配判断
                if (pointVideo.getPointID().equals(selectedPointId)) {
                    ListIconHelper.applyTypeIcon(holder.pointIcon, 4);
                    holder.nameText.setTextColor(ThemeColors.accentColor);
                    //回调当前章节的位置
                    if (chapterSelectListener != null) {
                        // Fires every time the selected row is bound, so the listener can be
                        // called again on each rebind or scroll.
                        chapterSelectListener.onResult(groupPosition);
                    }
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        // The click passes the `PointVideo` bound to this row.
                        videoClickCallback.onResult(pointVideo);
                    }
                });
            }
        }
    }

    public void setSelectedPointId(String selectedPointId) {
        this.selectedPointId = selectedPointId;
        // Rebinds every row, so the old selection loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }


    public void setChapters(ArrayList<PointChapter> chapters) {
        // Stores the caller's list without notifying; the caller must refresh the adapter after
        // setting it.
        this.chapters = chapters;
    }
}
