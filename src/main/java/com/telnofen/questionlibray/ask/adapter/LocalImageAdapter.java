/*
 * Shows locally picked images followed by one trailing "add" cell, so the item count is the number
 * of paths plus one. Each bind picks a look by position: an image for indexes below the last, the
 * add button for the last, and a hidden add cell once the images reach maxCount. Clicks go to
 * ImageListener as delete, add or item events. maxCount and context are set only in
 * onCreateViewHolder, so binds depend on a holder having been created first.
 */
package com.telnofen.questionlibray.ask.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.holder.ImageViewHolder;
import com.telnofen.questionlibray.ask.callback.ImageListener;
import com.telnofen.questionlibray.ask.task.AskCameraHelper;
import com.telnofen.questionlibray.common.util.ImageLoader2;

import java.io.File;
import java.util.List;

public class LocalImageAdapter extends RecyclerView.Adapter {

    private int maxCount;
    private List<String> imagePaths;

    private ImageListener listener;

    private Context context;

    public void setListener(ImageListener listener) {
        this.listener = listener;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    @Override
    public int getItemCount() {
        // A null list still yields one item, the add cell.
        int size = 1;
        if (imagePaths != null) {
            size += imagePaths.size();
        }
        return size;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        maxCount = AskCameraHelper.maxImageCount;
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layout2.ask_localimg, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // With maxCount 9 and 9 images the count is 10, so the add cell at position 9 is hidden.
        // With 8 images the count is 9 and the add cell stays visible.
        if (position == getItemCount() - 1 && getItemCount() >= maxCount + 1) {
            //已达到最大数量，隐藏添加项
            viewHolder.itemView.setVisibility(View.GONE);
        } else if (position == getItemCount() - 1 || imagePaths.size() == 0) {
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.deleteLayout.setVisibility(View.GONE);
            viewHolder.image.setImageResource(ResourceIds.DrawableIds.tw_btn_tjzp_n);
        } else if (position < getItemCount() - 1) {
            // Positions below the last map straight to indexes in imagePaths.
            String imagePath = imagePaths.get(position);
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.image.setBackgroundResource(ResourceIds.Color2.trans);
            viewHolder.deleteLayout.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(context, viewHolder.image, new File(imagePath), ResourceIds.DrawableIds.ask_loadimage);
        }
        // The callbacks report the position captured at bind time. After imagePaths changes, the
        // adapter must be notified so rows rebind and the indexes match again.
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Skips the add cell, whose delete layout is hidden but still has this
                    // listener.
                    if (position < getItemCount() - 1) {
                        listener.onDeleteClick(position);
                    }
                }
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (position == getItemCount() - 1 || imagePaths.size() == 0) {
                        if (listener != null) {
                            listener.onAddClick();
                        }
                    } else if (position < getItemCount() - 1) {
                        if (listener != null) {
                            listener.onItemClick(viewHolder.itemView, position);
                        }
                    }
                }
            }
        });
    }
}
