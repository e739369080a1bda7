/*
 * Re-exports the ViewfinderView styleable array and its attribute indexes from the baseui R class,
 * so code can read those layout attributes through this class's name.
 */
package com.obdera.basemodule.res;

import com.obdera.baseui.R;

/**
 * ViewfinderView 的布局属性
 */
public final class ViewfinderStyleable {
    /**
     * Pass this array to obtainStyledAttributes; each index constant below then picks its
     * attribute's value out of the TypedArray that call returns.
     */
    public static final int[] ViewfinderView = R.styleable.ViewfinderView;
    public static final int ViewfinderView_corner_color = R.styleable.ViewfinderView_corner_color;
    public static final int ViewfinderView_frame_color = R.styleable.ViewfinderView_frame_color;
    public static final int ViewfinderView_label_text = R.styleable.ViewfinderView_label_text;
    public static final int ViewfinderView_label_text_color = R.styleable.ViewfinderView_label_text_color;
    public static final int ViewfinderView_label_text_size = R.styleable.ViewfinderView_label_text_size;
    public static final int ViewfinderView_laser_color = R.styleable.ViewfinderView_laser_color;
    public static final int ViewfinderView_mask_color = R.styleable.ViewfinderView_mask_color;
    public static final int ViewfinderView_result_color = R.styleable.ViewfinderView_result_color;
    public static final int ViewfinderView_result_point_color = R.styleable.ViewfinderView_result_point_color;
}
