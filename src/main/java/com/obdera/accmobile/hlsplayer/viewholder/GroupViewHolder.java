/*
 * Holds the views of one chapter group row for the expandable list: the chapter name, the group
 * icon and top and bottom divider lines, each looked up once in the constructor so binding code
 * can set them directly.
 */
package com.obdera.accmobile.hlsplayer.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;

public class GroupViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {


    public TextView chapterNameText;

    public ImageView groupIcon;

    public View topLine,bottomLine;

    public GroupViewHolder(View itemView) {
        super(itemView);
        chapterNameText = ((TextView) itemView.findViewById(R.id.chapter_name));
        groupIcon = (ImageView) itemView.findViewById(R.id.group_icon);

        topLine=itemView.findViewById(R.id.line_top);
        // The bottom divider is the view with id line, not a line_bottom id.
        bottomLine=itemView.findViewById(R.id.line);
    }

}
