package com.obdera.accmobile.message.widget;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain field holder for one notice row's views; it does no lookup itself.
 */
public class NoticeViewHolder {
    public ImageView iconView;

    public TextView nameText;

    public TextView timeText;

    public TextView contentText;

    public TextView statusText;

    public RelativeLayout contentLayout;

    public ExpandableTextView expandableText;

}
