/*
 * Holds a course content view returned by getView; the shown constructor sets no content.
 */
package com.telnofen.questionlibray.mine.widget;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * 专业课程view
 */

public class PersonalCourseView extends RelativeLayout{
    private View contentView;

    protected PersonalCourseView(){
        super(null);
    }

    public View getView(){
        return contentView;
    }
}
