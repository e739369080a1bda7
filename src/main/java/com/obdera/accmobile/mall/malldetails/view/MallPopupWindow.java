/*
 * A popup whose width always fills the parent, while the caller chooses its content, height and
 * whether it takes focus.
 */
package com.obdera.accmobile.mall.malldetails.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 商品详情页底部弹出的窗口，宽度铺满
 */
public class MallPopupWindow extends PopupWindow {

    public MallPopupWindow(View contentView, int height, boolean focusable) {
        // Width is fixed to MATCH_PARENT; no constructor takes a width.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height, focusable);
        // a background is needed for outside touches to dismiss the window
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
