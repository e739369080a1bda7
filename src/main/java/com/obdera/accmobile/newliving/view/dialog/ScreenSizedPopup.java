/*
 * Right-side panel sized from the real display: its width is half the longer side and its height
 * is the shorter side, whatever the current orientation. The constructor stores context, calls the
 * subclass createView, then configureWindow. Since createView runs before the subclass constructor
 * body, it can use context, but not fields that the subclass assigns in its own constructor.
 */
package com.obdera.accmobile.newliving.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 半屏宽、全屏高的右侧弹框，如SupplementaryDialog
 */

public abstract class ScreenSizedPopup extends PopupWindow {
    public Context context;
    public ScreenSizedPopup(Context context) {
        this.context=context;
        createView(context);
        configureWindow(context);
    }

    public void configureWindow(Context context){
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        Display display = manager.getDefaultDisplay();
        Point sPoint = new Point();
        // On API 19 and later, getRealSize includes the system bar areas; older versions use the
        // usable size.
        if (Build.VERSION.SDK_INT >= 19) {
            display.getRealSize(sPoint);
        } else {
            display.getSize(sPoint);
        }
        // For example, a 1920x1080 display gives a window 960 wide and 1080 high.
        setWidth(Math.max(sPoint.y, sPoint.x) / 2);
        setHeight(Math.min(sPoint.y, sPoint.x));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#dd000000")));
        // Disabling clipping lets the window extend past the screen bounds.
        setClippingEnabled(false);
    }

    public void showAtRight(View mFinder) {
        showAtLocation(mFinder, Gravity.RIGHT, 0, 0);
    }

    /**
     * 子类实现生成contentView
     */
    public abstract void createView(final Context context);
}
