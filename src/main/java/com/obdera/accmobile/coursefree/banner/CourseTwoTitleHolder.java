/*
 * Shows the first course message's title and description on two lines. Each line is set only when
 * its text is non-empty and not the literal "null".
 */
package com.obdera.accmobile.coursefree.banner;

import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.CourseMessage;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

/**
 * 双行文字
 */
public class CourseTwoTitleHolder extends ColumnViewHolder {
    private TextView title, secondTitle;

    public CourseTwoTitleHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_title);
        secondTitle = itemView.findViewById(R.id.tv_title_second);
    }

    @Override
    public void clearData() {
    }

    @Override
    public void bindData(int position, CourseFreeClume courseFreeClume) {
        List<CourseMessage> classMessageList = courseFreeClume.getCourseMessage();
        // An empty list is skipped as well as a null one, so get(0) is only reached with at least
        // one element.
        if (classMessageList != null && !classMessageList.isEmpty()) {
            CourseMessage courseMessage = classMessageList.get(0);
            if (courseMessage != null) {
                // 显示标题
                if (StringUtil2.isNotEmpty(courseMessage.getTitle()) && !"null".equals(courseMessage.getTitle())) {
                    title.setText(courseMessage.getTitle());
                }
                if (StringUtil2.isNotEmpty(courseMessage.getDescription()) && !"null".equals(courseMessage.getDescription()))
                    secondTitle.setText(courseMessage.getDescription());
            }
        }
    }
}
