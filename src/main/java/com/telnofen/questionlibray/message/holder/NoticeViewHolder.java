/*
 * Plain holder for one notice row's child views, filled by NoticeAdapter.findViews and kept as the
 * row's tag while the row is recycled.
 */
package com.telnofen.questionlibray.message.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnofen.questionlibray.message.view.ExpandTextView;

public class NoticeViewHolder {
    public TextView title;
    public TextView date;
    public TextView content;
    public TextView type;
    public LinearLayout goLayout;
    public RelativeLayout seeContentLayout;
    public ImageView remindIcon;
    public ExpandTextView expandTextView;
    public TextView expandableText;
    public RelativeLayout rootLayout; //根布局
}
