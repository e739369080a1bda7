/*
 * Holds the views of one child row, looked up once in the constructor so binding code can set them
 * directly without searching the layout again.
 */
package com.obdera.accmobile.course.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * <p/>
 * 子Viewholder
 *
 */
public class VideoChildViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {
    public TextView mVideoNameView;
    public TextView mVideoLengthView;
    public TextView mDownloadStatusView;
    public TextView mLastPositionView;
    public View mMenuLayout;
    public ImageView mPointIcon;
    public LinearLayout mTapLayout;

    /**
     * Each lookup returns null if the id is missing from v. Each cast assumes the id names a
     * TextView, ImageView or LinearLayout as declared.
     */
    public VideoChildViewHolder(View v) {

        super(v);
        mVideoNameView = (TextView) v.findViewById(R.id.videoNameTextView);
        mMenuLayout = v.findViewById(R.id.rl_child_menu);
        mPointIcon = (ImageView) v.findViewById(R.id.point_iv);
        mVideoLengthView = (TextView) v.findViewById(R.id.videoLengthTextView);
        mDownloadStatusView = (TextView) v.findViewById(R.id.tv_is_download);
        mLastPositionView = (TextView) v.findViewById(R.id.tv_lastposition);
        mTapLayout = (LinearLayout) v.findViewById(R.id.ll_tap);

    }

}
