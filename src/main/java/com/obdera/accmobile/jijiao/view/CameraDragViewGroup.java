/*
 * Lets the user drag this layout around with a finger while keeping it inside the screen bounds.
 * Each move event adds the finger's raw screen delta to the current edges and clamps the result to
 * the screen size, which is read once at construction. The position is applied by replacing the
 * layout params with a fixed 80 by 110 dp size and left and top margins.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.obdera.framework.util.PhoneUtil;

/**
 * 描述: 拖拽布局.
 **/

public class CameraDragViewGroup extends RelativeLayout {

    /**
     * Raw screen coordinates of the previous handled event. Each move computes its delta from
     * these.
     */
    private int lastRawX;
    private int lastRawY;

    /**
     * Bounds computed on the latest move, after clamping.
     */
    int left;
    int top;
    int right;
    int bottom;

    private int screenWidth;
    private int screenHeight;

    public CameraDragViewGroup(Context context) {
        this(context, null);
    }

    public CameraDragViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraDragViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result of the super call is ignored. When the view is disabled, the method returns
        // false so the event is not consumed.
        super.onTouchEvent(event);
        if (isEnabled()) {
            switch (event.getAction()) {
                // Down only falls through to the update below, which records the starting finger
                // position for the first move.
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // For example, with lastRawX 100 and rawX 130, dx is 30. If getLeft() is 50,
                    // the new left is 80.
                    int dx = (int) event.getRawX() - lastRawX;
                    int dy = (int) event.getRawY() - lastRawY;

                    left = getLeft() + dx;
                    top = getTop() + dy;
                    right = getRight() + dx;
                    bottom = getBottom() + dy;

                    //横
                    if (left < 0) {
                        left = 0;
                        right = left + getWidth();
                    }
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - getWidth();
                    }

                    //竖
                    if (top < 0) {//上
                        top = 0;
                        bottom = top + getHeight();
                    }
                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - getHeight();
                    }
                    // 通过LayoutParams的边距来移动位置
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PhoneUtil.dpToPx(getContext(), 80), PhoneUtil.dpToPx(getContext(), 110));
                    lp.setMargins(left,top,0,0);
                    setLayoutParams(lp);
                    break;
                // Up and any other action return without updating the last position.
                case MotionEvent.ACTION_UP:
                default:
                    return true;
            }

            // Runs after down and move, so the next move measures its delta from this event.
            lastRawX = (int) event.getRawX();
            lastRawY = (int) event.getRawY();

            return true;
        }
        return false;
    }
}
