/*
 * A RelativeLayout that adds an inflated loading layout as its child, with both the loading area
 * and the error text hidden at start. Every constructor goes through the same setup, so instances
 * built in code and from XML look the same.
 */
package com.obdera.accmobile.coursefree.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

public class CourseHolderLoadingView extends RelativeLayout {


    private ViewGroup loadingLayout;
    private TextView errorView;


    public CourseHolderLoadingView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The XML constructors call the same setup as the code constructor.
     */
    public CourseHolderLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CourseHolderLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.coursefree_loading_view, null, false);
        // the inflated view is not attached yet, so look the children up in it
        loadingLayout = (ViewGroup) view.findViewById(R.id.v_mfx_loading);
        // Both children start gone, and nothing in this class shows them again.
        loadingLayout.setVisibility(GONE);
        errorView = (TextView) view.findViewById(R.id.tv_mfx_error);
        errorView.setVisibility(GONE);
        // The inflated tree becomes this layout's only child.
        addView(view);
    }


}
