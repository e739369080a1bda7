/*
 * A small popup with a white, padded text block that shows a courseware's suspension note and
 * drops down under the view it is anchored to. The transparent background together with
 * outside-touchable and focusable lets a tap outside or the back key close it.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 课件停课说明的小浮层，显示在停课图标下方
 */
public class CourseMarkPopup extends PopupWindow {

    public CourseMarkPopup(Context context, String memo) {
        super(context);
        TextView memoView = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        memoView.setPadding(padding, padding, padding, padding);
        memoView.setBackgroundColor(Color.WHITE);
        memoView.setText(memo);
        setContentView(memoView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background drawable is needed for outside touches to dismiss a PopupWindow on
        // older Android versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void showAt(View anchor) {
        // Opens just below the anchor's bottom-left corner.
        showAsDropDown(anchor);
    }
}
