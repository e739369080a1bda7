/*
 * A LinearLayout that the user drags around its parent with one finger. Each touch-down and move
 * stores the raw screen coordinates in lastRawX/lastRawY. Each move shifts the current bounds by
 * the change since the previous event and clamps them to the limits set in the constructor. The
 * result is applied as the left and top margins of a new fixed-size RelativeLayout.LayoutParams.
 * Nothing happens while the view is disabled.
 */
package com.obdera.accmobile.newliving.view.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.framework.util.PhoneUtil;

public class DragGroupView extends LinearLayout {
    private int lastRawX;
    private int lastRawY;
    /**
     * Bounds computed on the last move; only left and top reach the layout, while right and bottom
     * serve the clamping.
     */
    int left,top,right,bottom;
    private int maxRight;
    private int maxBottom;

    public DragGroupView(Context context) {
        this(context, null);
    }

    public DragGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public DragGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        DisplayMetrics display = this.getResources().getDisplayMetrics();
        // Limits are taken from the display: maxBottom comes from the display height
        // minus 70 and maxRight from the display width.
        maxBottom=display.heightPixels-70;//状态栏高度
        maxRight=display.widthPixels;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            // Down only falls through to record the start point; returning true here is what makes
            // Android deliver the following move events to this view.
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                int offX = (int) event.getRawX() - lastRawX;
                int offY = (int) event.getRawY() - lastRawY;
                left= getLeft() + offX;
                top= getTop() + offY;
                right= getRight() + offX;
                bottom= getBottom() + offY;

                //下面的判断是防止屏幕越界
                if (left< 0) {
                    // Example: left 100, width 300 and a drag of offX -150 give left -50, which is
                    // clamped to 0 with right 300.
                    left= 0;
                    right=left+ getWidth();
                }

                // The right and bottom checks run after left and top, so they win when both apply.
                if (right> maxRight) {
                    right= maxRight;
                    left=right- getWidth();
                }

                if (top< 0) {
                    top= 0;
                    bottom=top+ getHeight();
                }

                if (bottom> maxBottom) {
                    bottom= maxBottom;
                    top=bottom- getHeight();
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PhoneUtil.dpToPx(getContext(),110.0F),
                        PhoneUtil.dpToPx(getContext(),80.0F));
                lp.setMargins(left,top,0,0);
                setLayoutParams(lp);
                break;
            // Up and other actions return without touching lastRawX/lastRawY, so the next
            // gesture's down sets a fresh start point.
            case MotionEvent.ACTION_UP:
                return true;
            default:
                return true;
        }
        lastRawX = (int) event.getRawX();
        lastRawY = (int) event.getRawY();
        return true;
    }
}
