/*
 * Shows an error message with a retry label, centered in a vertical layout inflated from
 * course_error_view. Both constructors call initView, so setErrorMsg works on any instance.
 */
package com.obdera.accmobile.course.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * <p/>
 * 课程错误提示
 */
public class CourseErrorView extends LinearLayout {
    private TextView mErrorMsgView;
    private TextView mRetryView;

    public CourseErrorView(Context context) {
        super(context);
        initView(context);
    }

    public CourseErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Using this as the root attaches the inflated content as children, which lets
        // findViewById below find the text views.
        inflate(context, R.layout.course_error_view, this);
        mErrorMsgView = (TextView) findViewById(R.id.tv_course_errormsg);
        mRetryView = (TextView) findViewById(R.id.tv_course_retry);
    }


    public void setErrorMsg(String errorMsg) {
        mErrorMsgView.setText(errorMsg);
    }
}
