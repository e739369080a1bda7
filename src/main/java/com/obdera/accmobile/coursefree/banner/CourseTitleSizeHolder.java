/*
 * Shows the first course message's title and styles it by position code: 301 gives dark 15 sp text
 * and 302 gives grey 13 sp text. Other codes leave the previous colour and size.
 */
package com.obdera.accmobile.coursefree.banner;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.CourseMessage;

/**
 * 标题大小 301-302
 */
public class CourseTitleSizeHolder extends ColumnViewHolder {
    private TextView title;

    public CourseTitleSizeHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void clearData() {
    }

    @Override
    public void bindData(int position, CourseFreeClume courseFreeClume) {
        // The list may be null or empty, as in the sibling holders, so check it before reading.
        CourseMessage courseMessage = courseFreeClume.getCourseMessage() == null
                || courseFreeClume.getCourseMessage().isEmpty()
                ? null : courseFreeClume.getCourseMessage().get(0);
        // With no message, the title keeps the text from the previous bind while the style below
        // is still applied.
        if (courseMessage != null) {
            title.setText(courseMessage.getTitle());
        }
        switch (position) {
            case 301:
                title.setTextColor(Color.parseColor("#222222"));
                // COMPLEX_UNIT_SP makes the size scale with the user's font-size setting.
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                break;
            case 302:
                title.setTextColor(Color.parseColor("#777777"));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                break;
        }
    }
}
