/*
 * Shows the first course message's title with a left icon and a text colour chosen by position
 * code 401 to 404. Code 401 uses the theme's primary colour and the others use fixed colours.
 * Other codes keep the previous colour and icon, and a null list leaves the text as it was.
 */
package com.obdera.accmobile.coursefree.banner;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.CourseMessage;
import com.obdera.framework.util.AppStatus;
import com.obdera.startup.theme.ThemeColors;

/**
 * 文字图标 401-404
 */
public class CourseTitleStyleHolder extends ColumnViewHolder {

    public TextView title;

    public CourseTitleStyleHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_title);
    }

    /**
     * 设置 TextView 左边 drawable
     *
     * @param idResID 图片资源 id
     */
    private void setTitleIcon(int idResID) {
        // The drawable is given its minimum width and height as bounds, which setCompoundDrawables
        // needs in order to draw. It is placed 15 dp from the text.
        Drawable drawable = AppStatus.getDrawable2(idResID);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        title.setCompoundDrawablePadding(AppStatus.dp2px(15));
        title.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void clearData() {
    }

    @Override
    public void bindData(int position, CourseFreeClume courseFreeClume) {
        if (courseFreeClume.getCourseMessage() != null) {
            CourseMessage courseMessage = courseFreeClume.getCourseMessage().get(0);
            // The title is read from the first element without a null check on that element.
            title.setText(courseMessage.getTitle());
        }
        switch (position) {
            case 401:
                // ThemeColors.primaryColor is read at each bind, so the colour follows whatever
                // value that field holds then.
                title.setTextColor(ThemeColors.primaryColor);
                setTitleIcon(R.drawable.mfx_bt_2_01);
                break;
            case 402:
                title.setTextColor(Color.parseColor("#222222"));
                setTitleIcon(R.drawable.mfx_bt_2_02);
                break;
            case 403:
                title.setTextColor(Color.parseColor("#e12f2f"));
                setTitleIcon(R.drawable.mfx_bt_2_03);
                break;
            case 404:
                title.setTextColor(Color.parseColor("#c3c3c3"));
                setTitleIcon(R.drawable.mfx_bt_2_04);
                break;

        }
    }

}
