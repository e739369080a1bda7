/*
 * Declares the tap callback that PhotoView reports, with the touch point.
 */
package com.obdera.baseui.picture.imagewidget;

import android.view.View;

/**
 * PhotoView 的回调
 */
public class PhotoViewAttacher {

    /** 单击图片 */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
