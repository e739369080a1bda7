/*
 * Base overlay that puts its container layout in a separate window near the bottom-left corner of
 * the screen. Subclasses add their content to container; show builds fresh window parameters and
 * attaches the container, and hide detaches it. Both post to a main-thread handler and check
 * whether the container is attached, so a repeated show or hide does nothing more.
 */
package com.obdera.dlplayer.base.audio.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obdera.dlplayer.util.PlayerUtil;

public class FloatView extends LinearLayout {

    protected LinearLayout container;
    protected Context context;

    protected WindowManager windowManager;
    /**
     * Created by show and null until then; subclass dragging code moves the window by editing this
     * object.
     */
    protected WindowManager.LayoutParams layoutParams;
    protected Handler handler = new Handler(Looper.getMainLooper());//主线程handler创建

    public FloatView(Context context) {
        super(context);
        init(context);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    /**
     * 显示悬浮框
     */
    @SuppressLint("ClickableViewAccessibility")
    public void show() {
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Bottom-left gravity makes x the distance from the left edge and y the distance from the
        // bottom edge, so a larger y moves the window up.
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;// 调整悬浮窗口至左下角
        // 以屏幕左下角为原点，设置x、y初始值
        layoutParams.x = PlayerUtil.dpToPx(context, 40);
        layoutParams.y = PlayerUtil.dpToPx(context, 75);
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        if (handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the container is attached, never this view itself; the parent check
                // prevents a second addView, which would throw.
                if (container != null && container.getParent() == null && windowManager != null) {
                    //show on windows
                    windowManager.addView(container, layoutParams);
                }
            }
        });
    }

    public void hide() {
        if (handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (container != null && container.getParent() != null && windowManager != null) {
                    windowManager.removeView(container);
                }
            }
        });
    }
}
