/*
 * Holds the icon, name and length views of a video row, using the same view ids as PointViewHolder
 * so one row layout can serve both holders.
 */
package com.obdera.accmobile.hlsplayer.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * video
 */

public class VideoViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {


    public ImageView pointIcon;
    public TextView nameText;
    public TextView lengthText;

    public VideoViewHolder(View itemView) {
        super(itemView);
        pointIcon = (ImageView) itemView.findViewById(R.id.point_iv);
        nameText = (TextView) itemView.findViewById(R.id.videoNameTextView);
        lengthText = (TextView) itemView.findViewById(R.id.videoLengthTextView);
    }

}
