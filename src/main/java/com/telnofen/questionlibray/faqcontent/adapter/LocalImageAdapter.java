/*
 * Shows a list of image paths as thumbnails and reports clicks by position. The paths list is held
 * by reference and exposed through getImagePaths. Each row loads its path through ImageLoader2
 * with a placeholder, and a click passes the row's current adapter position to the ImageListener
 * if one is set.
 */
package com.telnofen.questionlibray.faqcontent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.callback.ImageListener;
import com.telnofen.questionlibray.common.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题和回答里的图片缩略图，点击时回调所点的位置。
 */
public class LocalImageAdapter extends RecyclerView.Adapter<LocalImageAdapter.ImageHolder> {

    /**
     * Held by reference: setImagePaths swaps the list without notifying, so callers must call a
     * notify method after changing it.
     */
    private List<String> imagePaths = new ArrayList<>();
    private ImageListener listener;

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public void setOnItemClickListener(ImageListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return imagePaths == null ? 0 : imagePaths.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layout2.ask_localimg, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        // image_mrtx shows until the image has loaded.
        ImageLoader2.loadImageWithPlaceholder(holder.itemView.getContext(), holder.image, imagePaths.get(position), ResourceIds.DrawableIds.image_mrtx);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the position at click time rather than capturing the bound one, so
                    // rows moved by later inserts or removals report where they are now; a removed
                    // row reports RecyclerView.NO_POSITION.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(ResourceIds.Id.iv_local_image);
        }
    }
}
