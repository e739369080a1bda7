/*
 * Adapter for an expandable RecyclerView where each group is a VideoPart and each child is a Video
 * from that part's list. Group rows show the part name and an expand or collapse icon. Child rows
 * show the video name, its length, a download marker, and an icon and colours chosen from the demo
 * type, whether the video was modified in the last 14 days, and whether it is the current video.
 * setParts and setShowExtra only store values, while setCurrentVideoId also redraws; tapping a
 * child passes its Video to the ResultCallback given in the constructor.
 */
package com.obdera.accmobile.hlsplayer.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.hlsplayer.controller.ResultCallback;
import com.obdera.accmobile.hlsplayer.theme.ThemeColors;
import com.obdera.accmobile.hlsplayer.viewholder.GroupViewHolder;
import com.obdera.accmobile.hlsplayer.viewholder.PointViewHolder;
import com.obdera.accmobile.hlsplayer.player.ListIconHelper;
import com.obdera.framework.util.TimeUtil;
import com.obdera.framework.util.StringUtil2;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class VideoExpandAdapter extends AbstractExpandableItemAdapter {
    private List<VideoPart> parts;
    private String currentVideoId;
    private ResultCallback<Video> listener;
    /**
     * When false, children hide their tapLayout and skip setting the length text.
     */
    private boolean showExtra = true;

    public VideoExpandAdapter(ResultCallback<Video> listener) {
        setHasStableIds(true);
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        if (parts == null) return 0;
        return parts.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A null part list, or a part with no video list, counts as having no children.
        if (parts == null) return 0;
        VideoPart part = parts.get(groupPosition);
        return part.getVideoList() != null ? part.getVideoList().size() : 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_group, parent, false);

        return new GroupViewHolder(v);
    }

    public PointViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_child, parent, false);

        return new PointViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        bindGroupViewHolder((GroupViewHolder) holder, groupPosition, viewType);
    }


    /**
     * The part name is greyed only when the user lacks full access and the part's demo type is not
     * "1"; otherwise it is black. A null part skips the text, but the icon below is still set.
     */
    public void bindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        VideoPart part = parts.get(groupPosition);
        if (part != null) {
            holder.chapterNameText.setText(part.getPartName());
            if (!UserSession.hasFullAccess() && !"1".equals(part.getDemotype())) {
                holder.chapterNameText.setTextColor(ThemeColors.grayLight);
            } else {
                holder.chapterNameText.setTextColor(Color.BLACK);
            }
        }

        try {
            // 4: the group is expanded
            if ((holder.getExpandStateFlags() & 4) != 0) {
                holder.groupIcon.setBackgroundResource(R.drawable.list_shouqi_n);
                return;
            }
            // A collapsed group shows one drawable when it has children and the expanded-case
            // drawable when it has none, so an empty part looks the same whether or not it is
            // expanded.
            int count = getChildCount(groupPosition);
            if (count > 0) {
                holder.groupIcon.setBackgroundResource(R.drawable.list_zhankai_n);
            }else {
                holder.groupIcon.setBackgroundResource(R.drawable.list_shouqi_n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChildViewHolder((PointViewHolder) holder, groupPosition, childPosition, viewType);
    }

    public void bindChildViewHolder(PointViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // The indexes come from getGroupCount and getChildCount, so they match the parts list as
        // it stood when those were called.
        final Video video = parts.get(groupPosition).getVideoList().get(childPosition);
        if (video != null) {
            holder.nameText.setText(video.getVideoName());
            if (showExtra) {
                holder.tapLayout.setVisibility(View.VISIBLE);
                // Video type "3" shows a fixed label in place of the formatted length.
                if ("3".equals(video.getVideoType())) {
                    holder.lengthText.setText("\u4ec5\u8bb2\u4e49");
                } else {
                    String videoLenth = TimeUtil.formatDuration(video.getLength());
                    holder.lengthText.setText(videoLenth);

                    if (video.getLastPosition() > 0) {
                        String lastPosition = TimeUtil.formatDuration(video.getLastPosition());
                        holder.lastPositionText.setText("\u4e0a\u6b21\u770b\u5230\uff1a" + lastPosition);
                    }
                    // 将上次看到的 隐藏掉；数据可以继续保留
                    holder.lastPositionText.setVisibility(View.GONE);
                }
            } else {
                holder.tapLayout.setVisibility(View.GONE);
            }
        } else {
            return;
        }
        // 判断此视频是否 是最新的
        boolean isNew = isNewlyModified(video.getModTime());
        // New videos always get icon type 1; older ones get type 2 when the demo type is "1" and
        // type 3 otherwise. In both cases a non-"1" demo type gives light grey text, while "1"
        // gives a black name and a dark grey length.
        if (isNew) {
            ListIconHelper.applyTypeIcon(holder.pointIcon, 1);
            if (!"1".equals(video.getDemotype())) {
                holder.nameText.setTextColor(ThemeColors.grayLight);
                holder.lengthText.setTextColor(ThemeColors.grayLight);
            } else {
                holder.nameText.setTextColor(Color.BLACK);
                holder.lengthText.setTextColor(ThemeColors.grayDark);
            }
        } else {

            if (!("1".equals(video.getDemotype()))) {
                // 灰色的图标 和 灰色的字体
                ListIconHelper.applyTypeIcon(holder.pointIcon, 3);
                holder.nameText.setTextColor(ThemeColors.grayLight);
                holder.lengthText.setTextColor(ThemeColors.grayLight);
            } else {
                holder.nameText.setTextColor(Color.BLACK);
                // 灰色的图标 和 黑色的字体
                ListIconHelper.applyTypeIcon(holder.pointIcon, 2);
                holder.lengthText.setTextColor(ThemeColors.grayDark);
            }
        }
        // Runs after the colour choice so that it overrides it: the current video gets icon type 4
        // and the accent name colour, but only when its demo type is "1". A null currentVideoId
        // never matches.
        if (video.getVideoID().equals(currentVideoId) && "1".equals(video.getDemotype())) {
            ListIconHelper.applyTypeIcon(holder.pointIcon, 4);
            holder.nameText.setTextColor(ThemeColors.accentColor);
        }
        // Only status 1 shows the marker; every other status hides it, which also clears it on
        // recycled rows.
        if (video.getDownloadStatus() == 1) {
            holder.downloadText.setVisibility(View.VISIBLE);
        } else {
            holder.downloadText.setVisibility(View.GONE);
        }
        // A new listener on each bind captures this row's Video, and the callback receives that
        // object rather than a position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onResult(video);
            }
        });
    }

    /**
     * Only stores the list; no redraw is triggered here.
     */
    public void setParts(List<VideoPart> parts) {
        this.parts = parts;
    }

    public void setShowExtra(boolean showExtra) {
        this.showExtra = showExtra;
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return canSwipeGroup((GroupViewHolder) holder, groupPosition, x, y, expand);
    }

    /**
     * Groups can always expand or collapse, whatever the tap coordinates.
     */
    public boolean canSwipeGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }
    /**
     * 判断 modTime 是否在 发布后的两周内
     */
    public boolean isNewlyModified(String modTime) {
        boolean isNew = false;
        // A null or empty modTime is never new.
        if (StringUtil2.isNotEmpty(modTime)) {
            try {
                // The string must have the form year-month-day hours:minutes:seconds and is read
                // in the device's default time zone; a parse failure is printed and the video
                // counts as not new.
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // 发布的时间
                Calendar fILeTime = Calendar.getInstance();
                fILeTime.setTime(sf.parse(modTime));
                // 加上时间
                fILeTime.set(Calendar.DATE, fILeTime.get(Calendar.DATE) + 14);
                // 返回此 Calendar 时间值（从历元至现在的毫秒偏移量）
                long fileMilliTime = fILeTime.getTimeInMillis();
                // Example: a video modified 10 days ago has a cutoff 4 days from now, so it is
                // new; one modified 15 days ago passed its cutoff a day ago and is not. Pushing
                // DATE past the end of a month rolls into the next month, because Calendar is
                // lenient by default.
                long curMilliTime = System.currentTimeMillis();
                // 加上周要大于此时间
                if (curMilliTime < fileMilliTime) {
                    isNew = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return isNew;
    }

    public void setCurrentVideoId(String currentVideoId) {
        this.currentVideoId = currentVideoId;
        // Redraws every row, since the highlighted video can be in any group.
        notifyDataSetChanged();
    }
}
