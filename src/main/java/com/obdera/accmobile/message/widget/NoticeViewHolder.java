/*
 * Plain holder for the views of one notice row, including an ExpandableTextView; it has no logic,
 * and callers assign and read its public fields.
 */
package com.obdera.accmobile.message.widget;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NoticeViewHolder {
    public ImageView iconView;

    public TextView titleText;

    public TextView timeText;

    public TextView contentText;

    public TextView readText;

    public RelativeLayout contentLayout;

    public ExpandableTextView expandText;

}
