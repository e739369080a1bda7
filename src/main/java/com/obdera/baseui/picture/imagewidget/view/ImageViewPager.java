/*
 * A ViewPager subclass with the two standard constructors, so it can be created from code or from
 * a layout file.
 */
package com.obdera.baseui.picture.imagewidget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 看大图用的翻页控件
 */
public class ImageViewPager extends ViewPager {

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
