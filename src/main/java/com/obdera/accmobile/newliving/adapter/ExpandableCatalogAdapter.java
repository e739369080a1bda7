/*
 * Shows a two-level playback catalog in which each group is a part and each child is one of that
 * part's videos. The data comes in through setVideoParts, which copies it into a list the adapter
 * owns and refreshes the view. Child rows show the video name and an optional watched-progress
 * percentage and bar, and they pass taps to the registered selection callback. Group holders must
 * be created before child holders, because creating a group holder is the only place the shared
 * context field is set. Groups cannot be expanded or collapsed by a tap, since the check always
 * answers false.
 */
package com.obdera.accmobile.newliving.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.newliving.callback.VideoSelectCallback;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 功能介绍: 播放列表的可以展开的适配器
 */
public class ExpandableCatalogAdapter extends AbstractExpandableItemAdapter {
    /**
     * Used to round progress to two decimals before it is turned into a percentage.
     */
    private final String decimalPattern="0.00";
    /**
     * Owned by the adapter and refilled by setVideoParts, never replaced by the caller's list.
     */
    private List<VideoPart> videoParts;
    private VideoSelectCallback listener;
    /**
     * Set from the parent when a group holder is created, then used to inflate child rows and to
     * format the progress string.
     */
    private Context context;

    public ExpandableCatalogAdapter() {
        // Stable ids here are simply the group and child positions returned by getGroupId and
        // getChildId.
        setHasStableIds(true);
    }

    public class GroupCatalogViewHolder extends AbstractExpandableItemViewHolder {

        private final TextView titleView;

        public GroupCatalogViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_replay_catalog_group_title);
        }


    }

    public class ChildCatalogViewHolder extends AbstractExpandableItemViewHolder {
        private final TextView titleView;
        private final RelativeLayout layoutView;
        private final TextView supplementView;
        private final TextView progressTextView;
        private final ProgressBar progressBar;

        public ChildCatalogViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_replay_catalog_child_content);
            layoutView = (RelativeLayout) itemView.findViewById(R.id.replay_catalog_child_layout);
            supplementView = (TextView) itemView.findViewById(R.id.tv_supplement_watch);
            progressTextView = (TextView) itemView.findViewById(R.id.watch_progress);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar_supplement);
        }
    }

    @Override
    public int getGroupCount() {
        return videoParts == null ? 0 : videoParts.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Zero when there is no data or the part has no video list; the group index itself is not
        // range-checked.
        return videoParts == null || videoParts.get(groupPosition).getVideoList() == null ? 0 : videoParts.get(groupPosition).getVideoList().size();

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child position serves as its id, so ids are unique only within a group.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);

    }

    public GroupCatalogViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        // Stores the context that createChildViewHolder and the progress text later rely on.
        context = parent.getContext();
        View view = View.inflate(context, R.layout.replay_catalog_group_title_layout, null);
        return new GroupCatalogViewHolder(view);
    }


    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        bindGroupViewHolder((GroupCatalogViewHolder) holder, groupPosition, viewType);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChildViewHolder((ChildCatalogViewHolder) holder, groupPosition, childPosition, viewType);
    }

    public void bindChildViewHolder(ChildCatalogViewHolder holder, final int groupPosition, final int childPosition, int viewType) {

        try {
            // Any missing link in the chain from part to video ends the bind early, leaving
            // whatever the recycled holder showed before.
            if (videoParts == null
                    || videoParts.get(groupPosition) == null
                    || videoParts.get(groupPosition).getVideoList() == null
                    || videoParts.get(groupPosition).getVideoList().get(childPosition) == null) {
                return;
            }
            final Video video = videoParts.get(groupPosition).getVideoList().get(childPosition);
            if (video == null) {
                return;
            }
            holder.titleView.setText(video.getVideoName());
            // With no progress string both the percentage text and the bar are hidden, but they
            // keep their layout space because INVISIBLE is used.
            if (!TextUtil.isEmpty(video.getProgress())) {
                final double d = Double.parseDouble(video.getProgress());
                // For example, "0.754" formats to "0.75", which parses to 0.75 and shows as "75%"
                // with the bar set to 75.
                DecimalFormat df = new DecimalFormat(decimalPattern, new DecimalFormatSymbols(Locale.US));
                // The value is parsed back from its formatted text, so the format always uses a dot
                // decimal separator, whatever the device locale.
                final double d0 = Double.parseDouble(df.format(d));
                holder.progressTextView.setVisibility(View.VISIBLE);
                // The cast to int truncates, so a rounded value is floored to a whole percent.
                holder.progressTextView.setText(context.getString(R.string.replay_watch_progress, (int) (d0 * 100) + "%"));
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress((int) (d0 * 100));

            } else {
                holder.progressTextView.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
            }

            // The supplement view is shown only for videos flagged isShow, and only it reports the
            // Video object to the callback.
            holder.supplementView.setVisibility(video.isShow() ? View.VISIBLE : View.INVISIBLE);
            // Tapping the row reports only the group and child positions.
            holder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    if (null != listener) {
                        listener.onSelected(groupPosition, childPosition);
                    }
                }
            });
            holder.supplementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    if (null != listener) {
                        listener.onVideoSelected(groupPosition, childPosition, video);
                    }
                }
            });

        } catch (Exception e) {
            // Any failure, such as a progress string that is not a number, is only printed, so the
            // row may be left partly bound.
            e.printStackTrace();
        }

    }


    public ChildCatalogViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        // Uses the context stored by createGroupViewHolder rather than the parent's own context.
        View view = View.inflate(context, R.layout.replay_catalog_child_title_layout, null);
        return new ChildCatalogViewHolder(view);
    }


    public void bindGroupViewHolder(GroupCatalogViewHolder holder, final int groupPosition, int viewType) {
        // Unlike the child bind, this assumes the list and the part are present.
        holder.titleView.setText(videoParts.get(groupPosition).getPartName());
    }



    public void setListener(VideoSelectCallback listener) {
        this.listener = listener;
    }

    /**
     * The first call creates the backing list and later calls clear it, then the given parts are
     * copied in and the whole view is refreshed.
     */
    public void setVideoParts(List<VideoPart> videoParts) {
        if (this.videoParts == null) {
            this.videoParts = new ArrayList<>();
        } else {
            this.videoParts.clear();
        }
        this.videoParts.addAll(videoParts);
        notifyDataSetChanged();
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return canExpandGroup((GroupCatalogViewHolder) holder, groupPosition, x, y, expand);
    }

    public boolean canExpandGroup(GroupCatalogViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Always false, so a tap never toggles a group.
        return false;
    }


}
