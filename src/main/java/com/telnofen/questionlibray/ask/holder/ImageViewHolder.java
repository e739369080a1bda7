/*
 * Holds the views of one image item in a RecyclerView list and looks them up once when the holder
 * is created. The constructor finds the image, the delete area and the root layout by resource id,
 * then puts a 5 dp margin on every side of the root.
 */
package com.telnofen.questionlibray.ask.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.framework.util.AppStatus;
import com.telnofen.questionlibray.ResourceIds;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public RelativeLayout deleteLayout;

    public RelativeLayout rootLayout;

    public ImageViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(ResourceIds.Id.iv_local_image);
        deleteLayout = (RelativeLayout) itemView.findViewById(ResourceIds.Id.rl_local_del);
        rootLayout = (RelativeLayout) itemView.findViewById(ResourceIds.Id.rl_image_root);
        // The cast requires the root's layout params to be RelativeLayout params; any other parent
        // layout type throws ClassCastException here.
        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        // dp2px turns 5 dp into pixels for the current screen density, so the gap looks the same
        // on any screen.
        marginParams.setMargins(AppStatus.dp2px(5), AppStatus.dp2px(5), AppStatus.dp2px(5), AppStatus.dp2px(5));
    }

}
