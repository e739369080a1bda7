/*
 * A full-width popup that hangs below an anchor view and reaches to the screen bottom. The
 * constructors set its size, focus and background. showAsDropDown resizes the height just before
 * the window is shown.
 */
package com.obdera.accmobile.course.ui.widget;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 章节/科目下拉弹窗：铺满宽度，从锚点下方铺到屏幕底部，点外部或返回键关闭
 */
public class ChapterPopupWindow extends PopupWindow {

    public ChapterPopupWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Colour 0 is fully transparent, so only the content view is visible.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * @param animationStyle 弹出动画，0 为无动画
     */
    public ChapterPopupWindow(View contentView, int animationStyle) {
        this(contentView);
        setAnimationStyle(animationStyle);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // 7.0 起 MATCH_PARENT 的高度会盖住锚点，改为锚点下沿到屏幕底部的高度
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The height is the display height minus the anchor's visible bottom edge: 1920 - 300
            // = 1620 pixels. Below API 24 the height stays MATCH_PARENT.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
