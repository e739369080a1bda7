/*
 * Dialog built from a layout id that reports touches outside its window to an optional listener.
 * When position is "bottom", the window is pinned to the screen bottom, stretched to full width
 * and stripped of decor padding before the content is set. Any other value keeps the style's
 * default placement. Touches are still passed on to the normal Dialog handling, so the built-in
 * outside behaviour is unchanged.
 */
package com.obdera.accmobile.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;

import com.obdera.accmobile.R;

/**
 * 可以对触摸Dialog外部进行监听的Dialog(目前只拓展了Bottom，如需其他，自行增加）
 */

public class OutsideTouchDialog extends Dialog {

    private Window window;
    private OnOutsideTouchListener listener;
    private Context context;
    private int layoutId;
    private String position = "";

    /**
     * position must not be null, because initWindow calls equals on it.
     */
    public OutsideTouchDialog(Context context, int layoutId, String position) {
        super(context, R.style.CustomBottomDialog);
        this.context = context;
        this.layoutId = layoutId;
        this.position = position;
        initWindow();
    }

    private void initWindow() {
        if (position.equals("bottom")) {
            window = this.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        setContentView(layoutId);
    }

    /*判断点击的位置是否在弹窗外部*/
    private boolean isTouchOutside(Context context, MotionEvent event) {
        // Coordinates are relative to the decor view, so an outside touch is negative or beyond
        // the view's size. The window touch slop widens that border: with a slop of 8, a touch at
        // x = -5 still counts as inside.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouchOutside(getContext(), event)) {
            if (listener != null) {
                listener.onTouchOutside();
            }
        }
        // The listener fires in addition to the default handling; it does not consume the event.
        return super.onTouchEvent(event);
    }

    public void setOnOutsideTouchListener(OnOutsideTouchListener listener) {
        this.listener = listener;
    }

    public interface OnOutsideTouchListener {
        void onTouchOutside();
    }
}
