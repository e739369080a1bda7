/*
 * A base popup that builds its content inside the constructor: initView runs first and must assign
 * rootView, which then becomes the content view. The window takes focus, closes on an outside
 * touch, and has a transparent background.
 */
package com.obdera.accmobile.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗口基类：子类在 initView 中填充 rootView，并用 setOnClickViews 把点击交给 onClick。
 */
public abstract class CommonPopupWindow extends PopupWindow implements View.OnClickListener {

    protected LayoutInflater inflater;

    protected View rootView;

    public CommonPopupWindow(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        // initView runs during the superclass constructor, so subclass fields set in their
        // declarations or in the subclass constructor are not yet assigned.
        initView();
        // If initView leaves rootView null, the popup has no content view.
        setContentView(rootView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    protected abstract void initView();

    protected void setOnClickViews(View[] views) {
        // Null entries are skipped, so optional views can be passed in the array.
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }
}
