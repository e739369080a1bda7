/*
 * Base for full-height popups shown at the right edge with a translucent dark background. The
 * constructor calls the subclass's init and then configureSize in landscape mode. configureSize
 * can be called again with true to resize for portrait. Subclasses build their content in init,
 * and callers display the popup with showAt.
 */
package com.obdera.dlplayer.base.video.dialog;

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

import com.obdera.dlplayer.R;

public abstract class PopupScreenBase extends PopupWindow {

    public Context context;

    public PopupScreenBase(Context context) {
        super();
        this.context = context;
        // init runs during construction, before subclass field initializers and before any size is
        // set.
        init(context);
        configureSize(context, false);
    }

    public abstract void init(Context context);

    public void configureSize(Context context, boolean isPortrait) {
        // 初始化popupwindows大小
        WindowManager windowManager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int height;
        int width;
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes system decorations such as the navigation bar; older versions fall
        // back to getSize, which excludes them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        if (isPortrait) {
            width = metrics.widthPixels;
            height = size.y;
        } else {
            // The axes swap relative to the current display. With a display 1080 wide and 1920
            // real height, landscape gives a window 1920 wide and 1080 tall, while portrait gives
            // 1080 by 1920.
            width = size.y;
            height = metrics.widthPixels;
        }
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        // #e0000000 is black with alpha 0xe0, about 88% opaque; a non-null background also lets
        // outside touches dismiss the popup on older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e0000000")));
        // Lets the window extend past the screen edges instead of being pushed inside them.
        setClippingEnabled(false);
        // 设置弹出窗口划入动画，退出动画
        setAnimationStyle(R.anim.dlplayer_animation_promote);
    }

    public void showAt(View parent) {
        // Gravity.RIGHT with zero offsets pins the popup to the right edge.
        showAtLocation(parent, Gravity.RIGHT, 0, 0);
    }

}
