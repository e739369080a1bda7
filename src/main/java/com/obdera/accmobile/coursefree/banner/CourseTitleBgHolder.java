/*
 * Shows the first course message's title, padded with three spaces on each side, on a background
 * drawable chosen by position code 201, 202 or 203. Other codes keep the view's previous
 * background. A null list or null first message leaves the text unchanged.
 */
package com.obdera.accmobile.coursefree.banner;

import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.CourseMessage;

/**
 * 标题背景 201-203
 */
public class CourseTitleBgHolder extends ColumnViewHolder {

    private TextView title;

    public CourseTitleBgHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void clearData() {
    }

    @Override
    public void bindData(int position, CourseFreeClume courseFreeClume) {
        if (courseFreeClume.getCourseMessage() != null) {
            CourseMessage courseMessage = courseFreeClume.getCourseMessage().get(0);
            if (courseMessage != null) {
                title.setText("   " + courseMessage.getTitle() + "   ");
            }
        }
        // 设置不同的 title 样式
        switch (position) {
            // position is matched as a style code, not as a list index; each case sets one
            // background.
            case 201:
                title.setBackgroundResource(R.drawable.mfx_bt_3_01);
                break;
            case 202:
                title.setBackgroundResource(R.drawable.mfx_bt_3_02);
                break;
            case 203:
                title.setBackgroundResource(R.drawable.mfx_bt_3_03);
                break;
        }
    }
}
