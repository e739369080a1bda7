/*
 * Holds the views of one group row: the chapter title, the expand or collapse icon, and two line
 * views, looked up once from the inflated row.
 */
package com.obdera.accmobile.course.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * <p/>
 * 父viewHolder
 *
 */
public class VideoGroupViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {
    public TextView mChapterNameView;
    public ImageView mGroupIcon;
    public View mLineTop;
    public View mLine;

    /**
     * The adapter sets mChapterNameView and mGroupIcon while binding.
     */
    public VideoGroupViewHolder(View v) {
        super(v);
        mChapterNameView = (TextView) v.findViewById(R.id.chapter_name);
        mGroupIcon = (ImageView) v.findViewById(R.id.group_icon);
        mLineTop = v.findViewById(R.id.line_top);
        mLine = v.findViewById(R.id.line);
    }


}
