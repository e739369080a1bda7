/*
 * Shrinks an activity's content view to the part of the window left visible, so a soft keyboard
 * pushes the layout up instead of covering it. attach builds a helper that hooks a global-layout
 * listener on the first child of android.R.id.content. On each layout pass it measures the visible
 * display frame and, only when that height changed, sets the child's height and requests a new
 * layout. previousVisibleHeight ends the loop: the relayout fires the listener again, but the
 * height then matches and nothing happens.
 */
package com.obdera.accmobile.app.base.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AdjustResizeHelper {

    private int previousVisibleHeight;        //上次可见区域的高度
    private View contentView;                //content布局中第一个子View
    private FrameLayout.LayoutParams contentLayoutParams;

    /**
     * setContentView must already have run, because child 0 must exist and carry
     * FrameLayout.LayoutParams.
     */
    private AdjustResizeHelper(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);

        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustContentHeight();
                    }
                });
        contentLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }

    /**
     * 调整Activity根布局高度
     */
    private void adjustContentHeight() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != previousVisibleHeight) {    //键盘弹出或隐藏时可见区域会发生变化

            int rootHeight = contentView.getRootView().getHeight();
            int heightDiff = rootHeight - visibleHeight;        //键盘高度
            int resultHeight = rootHeight;

            // A gap above a quarter of the root counts as a keyboard: root 1920 and visible 1000
            // give a gap of 920 > 480, so the height becomes 1000, while a 75 px gap restores the
            // full 1920.
            if (heightDiff > (rootHeight / 4)) {
                resultHeight = rootHeight - heightDiff;
                contentLayoutParams.height = resultHeight;
            } else {
                contentLayoutParams.height = resultHeight;
            }
            contentView.requestLayout();
            previousVisibleHeight = visibleHeight;
        }
    }

    /**
     * 注册监听器，用于调整Activity布局高度
     */
    public static void attach(Activity activity) {
        // No reference is kept; the helper lives on through the listener it registered.
        new AdjustResizeHelper(activity);
    }

    /**
     * 计算可见高度
     */
    private int computeVisibleHeight() {
        Rect visibleArea = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleArea);
        return visibleArea.bottom - visibleArea.top;
    }
}
