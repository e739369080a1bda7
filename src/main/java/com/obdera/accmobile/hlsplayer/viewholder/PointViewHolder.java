/*
 * Holds the views of one knowledge-point child row: name, icon, length, download label,
 * last-position label, the menu layout and the tap area. They are looked up once in the
 * constructor and exposed as public fields so adapter code can set them without further lookups.
 */
package com.obdera.accmobile.hlsplayer.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * 知识点viewholder
 */
public class PointViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {

    public View menuLayout;
    public TextView nameText;
    public ImageView pointIcon;
    public  TextView lengthText;
    public TextView downloadText;
    public  TextView lastPositionText;
    /**
     * Cast to LinearLayout, so the ll_tap view in the inflated layout must be a LinearLayout or
     * the constructor throws.
     */
    public LinearLayout tapLayout;


    public PointViewHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.videoNameTextView);
        menuLayout = itemView.findViewById(R.id.rl_child_menu);
        pointIcon = (ImageView) itemView.findViewById(R.id.point_iv);
        lengthText = (TextView) itemView.findViewById(R.id.videoLengthTextView);
        downloadText= (TextView) itemView.findViewById(R.id.tv_is_download);
        lastPositionText= (TextView) itemView.findViewById(R.id.tv_lastposition);
        tapLayout = (LinearLayout) itemView.findViewById(R.id.ll_tap);
    }
}
