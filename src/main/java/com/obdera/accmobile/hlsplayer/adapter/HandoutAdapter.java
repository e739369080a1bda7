/*
 * RecyclerView adapter for handout download entries, each row showing a name, a size, a status
 * icon or progress bar, and a delete button. The string from getIsDownload drives these widgets:
 * "1" shows one icon, "2" shows the progress bar, and any other value shows a second icon. The
 * delete button is hidden only for "0". Taps on the left part and on the icon area go to a
 * HandoutActionListener set by the caller, while the delete button calls HandoutDownloadUtils
 * directly and then rebinds the whole list.
 */
package com.obdera.accmobile.hlsplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.download.handout.HandoutDownloadUtils;
import com.obdera.accmobile.hlsplayer.entity.HandoutDownloadBean;
import com.obdera.framework.util.ListUtil;

import java.util.List;

/**
 * 视频课件列表
 */

public class HandoutAdapter extends RecyclerView.Adapter{
    /**
     * Set through setHandouts by plain assignment, so the adapter reads the caller's own list
     * object.
     */
    private List<HandoutDownloadBean> handouts;
    private Context context;
    private HandoutActionListener listener;

    /**
     * Callbacks the host implements; which one an icon tap calls depends on the entry's state at
     * the moment of the tap.
     */
    public interface HandoutActionListener {
        void onHandoutClick(HandoutDownloadBean handout);
        void onStartDownload(HandoutDownloadBean handout);
        void onCancelDownload(HandoutDownloadBean handout);
    }


    class HandoutViewHolder extends RecyclerView.ViewHolder {

        TextView fileSizeView;
        RelativeLayout iconLayout;
        TextView fileNameView;
        ImageView iconView;
        ProgressBar progressBar;
        Button deleteButton;
        LinearLayout leftLayout;

        public HandoutViewHolder(View itemView) {
            super(itemView);
            fileSizeView = (TextView) itemView.findViewById(R.id.tv_file_size);
            iconLayout = (RelativeLayout) itemView.findViewById(R.id.rl_handle_icon_layout);
            fileNameView = (TextView) itemView.findViewById(R.id.tv_file_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_handle_icon);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
            leftLayout = (LinearLayout) itemView.findViewById(R.id.ll_left_layout);
        }

    }

    /**
     * The button is hidden only for "0"; every other value, including null and unknown strings,
     * makes it visible.
     */
    private void bindDeleteButton(HandoutDownloadBean handoutDownloadBean, Button deleteButton) {
        if ("0".equals(handoutDownloadBean.getIsDownload())) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the parent's context on each call; the layout is inflated with attachToRoot false so
     * the RecyclerView adds the view itself.
     */
    public HandoutViewHolder createHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        final View layout = LayoutInflater.from(context).inflate(R.layout.course_download_handouts_item, parent, false);
        return new HandoutViewHolder(layout);
    }

    public void setListener(HandoutActionListener listener) {
        this.listener = listener;
    }

    public void bindHolder(final HandoutViewHolder holder, int position) {
        final HandoutDownloadBean handoutDownloadBean = handouts.get(position);
        holder.fileNameView.setText(handoutDownloadBean.getSmallListName());
        // The byte count is divided by 1024 and rounded half up: for example, 1536 bytes gives
        // 1.5, which rounds to 2 and is shown as 2KB.
        holder.fileSizeView.setText(Math.round((double)handoutDownloadBean.getJiangIiFilebyte() / 1024) +"KB");  // 获取文件大小（KB)

        // Reset first because holders are reused; the state branch below sets it again.
        holder.iconLayout.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        bindDeleteButton(handoutDownloadBean, holder.deleteButton);
        // Delete bypasses the listener, goes straight to the download utility, and then rebinds
        // every row.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                HandoutDownloadUtils.cancelDownload(handoutDownloadBean);
                notifyDataSetChanged();
            }
        });
        // States other than "1" and "2", including "0" and null, fall through to the last branch.
        if ("1".equals(handoutDownloadBean.getIsDownload())) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconLayout.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            holder.iconView.setImageResource(R.drawable.list_btn_share);
        } else if ("2".equals(handoutDownloadBean.getIsDownload())) {
            holder.iconView.setVisibility(View.GONE);
            holder.iconLayout.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconLayout.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            holder.iconView.setImageResource(R.drawable.list_btn_xz);
        }
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    listener.onHandoutClick(handoutDownloadBean);
                }
            }
        });
        // The state is read when the tap happens, not when the row is bound: "1" calls cancel and
        // anything else calls start.
        holder.iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    if ("1".equals(handoutDownloadBean.getIsDownload())){
                        listener.onCancelDownload(handoutDownloadBean);
                    } else {
                        listener.onStartDownload(handoutDownloadBean);
                    }
                }
            }
        });
    }

    public void setHandouts(List<HandoutDownloadBean> handouts) {
        this.handouts = handouts;
    }

    @Override
    public int getItemCount() {
        return ListUtil.getSize(handouts);
    }

    /**
     * The framework callbacks only cast and forward to bindHolder and createHolder, which work
     * with the concrete holder type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HandoutViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
