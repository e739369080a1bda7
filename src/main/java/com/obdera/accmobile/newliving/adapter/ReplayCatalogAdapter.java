/*
 * Shows the chapters and videos of a replay course as one flat list, where each row is a
 * courseware entry with a chapter title and a video name. A chapter title is shown only on the
 * first row of each run of rows with the same chapter id, so the list reads as grouped headings as
 * long as the entries arrive ordered by chapter. Tapping a video name reports its position through
 * the ErrorCallback. The list is replaced wholesale by setCoursewares.
 */
package com.obdera.accmobile.newliving.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newliving.callback.ErrorCallback;
import com.obdera.accmobile.newliving.entity.RePlayVideoCataLog;

import java.util.List;

/**
 * 功能介绍: 回放视频的目录的适配器
 */
public class ReplayCatalogAdapter extends RecyclerView.Adapter {
    private List<RePlayVideoCataLog.CoursewareBean> coursewares;
    private ErrorCallback listener;
    /**
     * Set from the parent whenever a holder is created.
     */
    private Context context;

    public class ReplayCatalogViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView contentView;

        public ReplayCatalogViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_replay_catalog_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_replay_catalog_content);
        }
    }

    public ReplayCatalogViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = View.inflate(parent.getContext(), R.layout.replay_catalog_recycler_item_layout, null);
        return new ReplayCatalogViewHolder(view);
    }

    public void bindHolder(ReplayCatalogViewHolder holder, final int position) {
        // The chapter name is set on every row, and the check below decides whether it is seen.
        holder.titleView.setText(coursewares.get(position).getChapterName());
        // With chapter ids A, A, B, the titles on rows 0 and 2 are shown and row 1's is removed;
        // TextUtils.equals treats two null ids as equal.
        if (position == 0
                || !TextUtils.equals(coursewares.get(position - 1).getChapterID(),
                coursewares.get(position).getChapterID())) {
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden title takes no space in the row.
            holder.titleView.setVisibility(View.GONE);
        }
        holder.contentView.setText(coursewares.get(position).getVideoName());

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // The tapped position is reported through onError, and the listener must be set
                // before any tap because it is not checked.
                listener.onError(position);
            }
        });
    }


    public void setListener(ErrorCallback listener) {
        this.listener = listener;
    }

    public void setCoursewares(List<RePlayVideoCataLog.CoursewareBean> coursewares) {
        this.coursewares = coursewares;
        // The whole list is redrawn after the reference is swapped.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return coursewares == null ? 0 : coursewares.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ReplayCatalogViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
