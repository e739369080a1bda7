/*
 * Shows the first course message's title in one TextView, followed by a trailing space. For
 * position codes 101, 102 and 103 it frames the title with a matching left and right drawable
 * pair. Other codes leave whatever drawables the view already had. When there is no message list,
 * the title keeps its previous text.
 */
package com.obdera.accmobile.coursefree.banner;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.CourseMessage;
import com.obdera.framework.util.AppStatus;

/**
 * 标题 101-103
 */
public class CourseFreeTitleHolder extends ColumnViewHolder {
    private TextView title;

    public CourseFreeTitleHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_title);
    }

    /**
     * 设置 TextView 两边的 drawable
     *
     * @param textView textView
     * @param left     左边图片 id
     * @param right    右边图片 id
     */
    private void setDrawables(TextView textView, int left, int right) {
        // setCompoundDrawables draws nothing without bounds, so each drawable is given its minimum
        // width and height first. Both drawables share a 6 dp gap from the text.
        Drawable drawableLeft = AppStatus.getDrawable2(left);
        Drawable drawableRight = AppStatus.getDrawable2(right);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        textView.setCompoundDrawablePadding(AppStatus.dp2px(6));
        textView.setCompoundDrawables(drawableLeft, null, drawableRight, null);
    }

    @Override
    public void clearData() {
    }

    @Override
    public void bindData(int position, CourseFreeClume courseFreeClume) {
        if (courseFreeClume.getCourseMessage() != null) {
            // Only the first message is read; the rest of the list is ignored.
            CourseMessage courseMessage = courseFreeClume.getCourseMessage().get(0);
            if (courseMessage != null) {
                title.setText(courseMessage.getTitle() + " ");
            }
        }

        // 设置不同的 title 样式
        switch (position) {
            // position is matched as a style code here, not used as a list index; each case picks
            // one drawable pair.
            case 101:
                setDrawables(title, R.drawable.mfx_bt_4_01_left, R.drawable.mfx_bt_4_01_right);
                break;
            case 102:
                setDrawables(title, R.drawable.mfx_bt_4_02_left, R.drawable.mfx_bt_4_02_right);
                break;
            case 103:
                setDrawables(title, R.drawable.mfx_bt_4_03_left, R.drawable.mfx_bt_4_03_right);
                break;
        }
    }
}
