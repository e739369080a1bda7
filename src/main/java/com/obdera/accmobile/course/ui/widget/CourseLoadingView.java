/*
 * Shows a loading indicator inflated from course_loading_view. The animation on its refresh icon
 * starts as soon as the view is constructed, from either constructor.
 */
package com.obdera.accmobile.course.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.LoadingAnimator;

/**
 * <p/>
 * 课程loading
 *
 */
public class CourseLoadingView extends RelativeLayout {

    private ImageView mRefreshIcon;

    public CourseLoadingView(Context context) {

        super(context);
        initView(context);
    }

    public CourseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.course_loading_view, this);
        mRefreshIcon = (ImageView) findViewById(R.id.iv_refresh_circle);
        // Starts the animation right away, before the view is attached to a window.
        LoadingAnimator.showLoading(context, mRefreshIcon);
    }

}
