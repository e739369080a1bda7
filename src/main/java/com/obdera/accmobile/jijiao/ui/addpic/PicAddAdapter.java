/*
 * Shows the picked pictures followed by one add tile, for at most three pictures. The item count
 * is always one more than the data list, so the last position is the add tile and every earlier
 * position is a picture. Taps on a picture, its delete button or the add tile are forwarded to the
 * PicAddCallback the host sets.
 */
package com.obdera.accmobile.jijiao.ui.addpic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.framework.util.AppStatus;

import java.io.File;
import java.util.List;

public class PicAddAdapter extends BaseRecyclerAdapter<ImageItem, BaseViewHolder> {
    /**
     * May be null. The click handlers check it before forwarding.
     */
    private PicAddCallback listener;

    public PicAddAdapter(Context context, List list) {
        super(context, list);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // Inflated without a parent, so the layout's root layout parameters are not applied.
        return inflater.inflate(R.layout.jijiao_item_add_image_layout, null, false);
    }

    /**
     * Cap on pictures. It is compared with getItemCount, which includes the add tile.
     */
    private int getMaxCount() {
        return 3;
    }


    @Override
    public BaseViewHolder createViewHolder(View view, int viewType) {
        return newViewHolder(view, viewType);
    }


    static final class PicAddViewHolder extends BaseViewHolder {
        RelativeLayout rootLayout;
        ImageView localImage;
        ImageView deleteButton;

        PicAddViewHolder(View view) {
            super(view);
            localImage = view.findViewById(R.id.iv_local_image);
            deleteButton = view.findViewById(R.id.iv_delete);
            // Enlarges the small delete icon's touch area by 20 on each side.
            AppStatus.expandTouchArea(deleteButton, 20, 20, 20, 20);
            rootLayout = view.findViewById(R.id.rl_image_root);
        }
    }

    /**
     * 引出item数据的绑定.
     */
    protected void bindItem(final PicAddViewHolder holder, final int position) {
        // This is the add tile branch. With two pictures the count is 3, which is at most 3, so
        // the tile shows. With three pictures the count is 4, so the tile is hidden and no
        // listeners are attached.
        if (dataList.size() == 0 || position == getItemCount() - 1) {
            if (getItemCount() <= getMaxCount()) {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.GONE);
                Glide.with(context).load(R.drawable.jj_rlsb_icon_add).into(holder.localImage);
                // The add icon is set both as the image and as the background.
                holder.localImage.setBackgroundResource(R.drawable.jj_rlsb_icon_add);
            } else {
                holder.itemView.setVisibility(View.GONE);
                return;
            }
        } else if (position < getItemCount() - 1) {
            holder.itemView.setVisibility(View.VISIBLE);
            // Clears the add icon background that a recycled add tile view may still carry.
            holder.localImage.setBackgroundResource(R.color.trans);
            holder.deleteButton.setVisibility(View.VISIBLE);
            String path = dataList.get(position).getPath();
            if (!TextUtil.isEmpty(path)) {
                GlideImageUtil.displayFile(context, holder.localImage, new File(path), R.drawable.ask_loadimage);
            }
        }
        // position is captured at bind time. The check stops the add tile from reporting a delete.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null && position < getItemCount() - 1) {
                    listener.onPicDelete(position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if (listener == null) return;
                // The same split as in binding: the last position means add, and earlier positions
                // mean a picture tap.
                if (dataList.size() == 0 || position == getItemCount() - 1) {
                    if (listener != null) listener.onAddClick();
                } else if (position < getItemCount() - 1) {
                    if (listener != null) listener.onPicClick(holder.itemView, position);
                }
            }
        });
    }


    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because newViewHolder always creates a PicAddViewHolder.
        bindItem((PicAddViewHolder) holder, position);
    }

    public PicAddViewHolder newViewHolder(View view, int viewType) {
        return new PicAddViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            // The extra slot is the add tile.
            return dataList.size() + 1;
        }
        return 1;
    }

    public void setOnPicActionListener(PicAddCallback listener) {
        this.listener = listener;
    }
}
